/*
 * Drives the course grid opened from the main screen's "more" button. Each test starts MainScreen,
 * taps that button, and reads the grid from the shown FindCourseFragment. unlocked returns the
 * free flag of every info item in order. For each one it also checks that the lock icon is visible
 * exactly when the item is not free. Play buttons are tapped by child position. A locked video is
 * followed through the authority dialog to the next activity it starts, which is read from the
 * Robolectric application shadow.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.main.MainScreen;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.find.module.authority.FindModuleAuthorityDialogFragment;
import com.norbeza.ehelloformembers.feature.perfectinformation.container.PIContainerActivity;
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity;
import com.norbeza.ehelloformembers.ui.fragment.HorizontalVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** More courses: the grid a row's "more" opens, unlocked for members with complete information. */
@RunWith(RobolectricTestRunner.class)
public class FindCourseFragmentTest {

    @Test
    public void completeMemberPlaysEveryVideo() {
        MainActivity main = MainScreen.start("13800000501", "pass501");
        RecyclerView grid = openMoreCourses(main);
        // All three courses are free for this member. Because a header item takes child 0, the
        // first course is child 1.
        assertEquals(Arrays.asList(true, true, true), unlocked(grid));
        // Child 3 is the last of the three info rows, and the video fragment opened by it must
        // carry that course's address.
        click(grid, 3);
        HorizontalVideoFragment video = MainScreen.shown(main.getSupportFragmentManager(), HorizontalVideoFragment.class);
        assertEquals("https://api.norbeza.com/static/video-5323.mp4", video.getArguments().getString("BUNDLE_video_url"));
    }

    @Test
    public void lockedVideoLeadsAMemberToPerfectInformationAndAVisitorToSignIn() {
        MainActivity main = MainScreen.start("13800000502", "pass502");
        assertEquals(0, main.<RecyclerView>findViewById(R.id.rv_find_notify).getAdapter().getItemCount()); // no contract
        RecyclerView grid = openMoreCourses(main);
        // Only the first course is free here, so child 2, the second course, is the first locked
        // one, and confirmAuthority taps it.
        assertEquals(Arrays.asList(true, false, false), unlocked(grid));
        Intent next = confirmAuthority(main, grid);
        assertEquals(PIContainerActivity.class.getName(), next.getComponent().getClassName());
        // The intent asks the information container to open at page 2; the 0 passed is only the
        // fallback if the extra were absent.
        assertEquals(2, next.getIntExtra("EXTRA_start_pi_container_page", 0));

        // Null credentials start the main screen as a visitor. The same locked tap now leads to
        // the sign-in activity, with the flag asking for the information container page set.
        main = MainScreen.start(null, null);
        next = confirmAuthority(main, openMoreCourses(main));
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BUNDLE_need_start_pi_container_page", false));
    }

    /**
     * settle runs before the lookup, so the fragment the click shows is already in the manager
     * when its grid is read.
     */
    private static RecyclerView openMoreCourses(MainActivity main) {
        main.findViewById(R.id.tv_find_display_head_item_more).performClick();
        TestBackend.settle();
        return MainScreen.shown(main.getSupportFragmentManager(), FindCourseFragment.class).getView()
                .findViewById(R.id.rv_find_course_info);
    }

    /**
     * Each info item's view is checked as child unlocked.size() right after it is added. The n-th
     * info item is therefore compared with child n, which assumes exactly one non-info item sits
     * at child 0. All rows must be laid out as children for getChildAt to find them.
     */
    private static List<Boolean> unlocked(RecyclerView grid) {
        List<Boolean> unlocked = new ArrayList<>();
        for (FindCourseAdapter.FindCourseAdapterItem item : ((FindCourseAdapter) grid.getAdapter()).getData()) {
            if (item.getItemType() == FindCourseAdapter.ITEM_TYPE_INFO) {
                unlocked.add(item.getBeFree());
                assertEquals(!item.getBeFree(), grid.getChildAt(unlocked.size()).findViewById(R.id.iv_find_course_item_lock)
                        .getVisibility() == View.VISIBLE);
            }
        }
        return unlocked;
    }

    private static void click(RecyclerView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.iv_find_course_item_play).performClick();
        TestBackend.settle();
    }

    /** Taps the first locked video, then the dialog's confirm button; answers the screen that opens. */
    private static Intent confirmAuthority(MainActivity main, RecyclerView grid) {
        click(grid, 2);
        FindModuleAuthorityDialogFragment dialog = MainScreen.shown(main.getSupportFragmentManager(),
                FindModuleAuthorityDialogFragment.class);
        dialog.getView().findViewById(R.id.tv_find_module_authority_confirm).performClick();
        TestBackend.settle();
        // getNextStartedActivity removes the intent it returns, so each confirmAuthority call sees
        // only the screen its own confirm opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
