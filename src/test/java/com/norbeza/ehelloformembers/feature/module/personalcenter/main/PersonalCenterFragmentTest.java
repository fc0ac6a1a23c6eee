package com.norbeza.ehelloformembers.feature.module.personalcenter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.experienceclass.main.ExperienceClassFragment;
import com.norbeza.ehelloformembers.feature.js.browser.WebBrowserFragment;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account summary on the mine tab: hours and counts from the account, rows and the advert open their pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    /** The signed-in user lives in a process-wide object; the next test starts as a fresh process would. */
    @After
    public void forgetTheUser() {
        UserManager.INSTANCE.clearCurrentUser();
    }

    /** Cards of 3 and 5 hours and 2 available courses make 10 counts, shown as 20 hours. */
    @Test
    public void summaryShowsHoursAndCountsAndTheAdvertOpensTheExperienceClass() {
        MainActivity main = MineTab.open("801");
        TextView hours = main.findViewById(R.id.tv_personal_center_remaining_class_hours);
        TextView counts = main.findViewById(R.id.tv_personal_center_remaining_class_counts);
        // The label and the number are joined with no separator.
        assertEquals(main.getString(R.string.remaining_class_hours) + "20", hours.getText().toString());
        assertEquals(main.getString(R.string.remaining_class_counts) + "10", counts.getText().toString());

        // The advert has no text, so it is clicked by id rather than through MineTab.click.
        main.findViewById(R.id.iv_personal_center_head_item_advertisement).performClick();
        TestBackend.settle();
        // Settle first: the fragment is added only once the app has answered.
        assertNotNull(MineTab.fragment(main, ExperienceClassFragment.class));
    }

    @Test
    public void aWebRowOpensTheInAppBrowserWithTheConfiguredPage() {
        MainActivity main = MineTab.open("801");
        MineTab.click(main.getWindow().getDecorView(), "教学理念");
        WebBrowserFragment browser = MineTab.fragment(main, WebBrowserFragment.class);
        // Reads the URL from the fragment's arguments, so this checks the page the row configured,
        // not a page load.
        assertEquals("https://www.members-portal.example/static/theory.html",
                browser.getArguments().getString("BUNDLE_web_browser_url"));
    }
}
