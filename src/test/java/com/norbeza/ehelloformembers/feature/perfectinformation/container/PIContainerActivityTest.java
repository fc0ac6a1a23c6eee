/*
 * Fills both perfect-information steps for member 403, whose backend record has no details yet,
 * and checks the result in three places. These are the backend's member record, the local Realm
 * User and UserManager's current user, and the screen must also start MainActivity. A second test
 * recreates the activity between the steps to show the first step's entries survive. The helpers
 * run in a fixed order: open builds the splash, signs in and shows the screen; then fillInfo; then
 * fillContact.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.TestTouch;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;
import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

/** Perfect information: both steps of a member with no details, sent with one edit. */
@RunWith(RobolectricTestRunner.class)
public class PIContainerActivityTest {

    @Before
    public void startBackend() {
        // A fresh backend before each test gives member 403 no details to start from.
        TestBackend.start();
    }

    @Test
    public void bothStepsFillTheMemberAndOpenMain() {
        PIContainerActivity activity = open().get();
        fillInfo(activity, "林小雨", 2015, 1, 1);
        fillContact(activity);

        JsonObject member = TestSignIn.member("13800000403");
        assertEquals("林小雨", member.get("fullName").getAsString());
        // Gender option 1 from fillInfo's picker is stored as gender 2.
        assertEquals(2, member.getAsJsonObject("memberDetail").get("gender").getAsInt());
        // The grade picked as (0, 1) in fillContact is stored as gradeId 12, and it shows in Realm
        // as the grade name checked below.
        assertEquals(12, member.getAsJsonObject("memberDetail").getAsJsonObject("degree").get("gradeId").getAsInt());
        // The birthday is stored without zero padding: year 2015, month 1, day 1 become
        // "2015-1-1".
        assertEquals("2015-1-1", member.getAsJsonObject("memberChild").get("birthday").getAsString());
        JsonObject guardian = member.getAsJsonObject("memberChild").getAsJsonArray("guardians").get(0)
                .getAsJsonObject();
        assertEquals("爸爸", guardian.getAsJsonObject("identity").get("name").getAsString());
        // After both steps have been sent, the backend's isFill reads 0.
        assertEquals(0, member.get("isFill").getAsInt());
        Realm realm = RealmUtils.getDefaultInstance();
        User user = realm.where(User.class).equalTo("name", "13800000403").findFirst();
        assertEquals("林小雨", user.getFullName());
        assertEquals("二年级", user.getGradeName());
        assertEquals("实验小学", user.getSchoolName());
        assertEquals("爸爸", user.getGuardians().get(0).getIdentity().getName());
        // Realm instances from getDefaultInstance are reference counted and must be closed by
        // whoever opened them.
        realm.close();
        // The current user is marked as having perfect information, not just the stored records.
        assertTrue(UserManager.INSTANCE.getCurrentUser().getPerfectInfo());
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
    }

    @Test
    public void theFirstStepOutlivesARecreatedScreen() {
        ActivityController<PIContainerActivity> controller = open();
        fillInfo(controller.get(), "林小月", 2016, 2, 2);
        // recreate destroys and rebuilds the activity as a configuration change does; a settle
        // follows before the second step is filled.
        PIContainerActivity activity = controller.recreate().get();
        TestBackend.settle();
        fillContact(activity);

        JsonObject member = TestSignIn.member("13800000403");
        assertEquals("林小月", member.get("fullName").getAsString());
        assertEquals("2016-2-2", member.getAsJsonObject("memberChild").get("birthday").getAsString());
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
    }

    /** Member 403, who has no details yet, signed in with the perfect-information screen open. */
    private static ActivityController<PIContainerActivity> open() {
        // The splash screen is set up and settled before the sign-in, and the screen is built only
        // after the sign-in settles.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();
        TestSignIn.signIn("13800000403", "secret403");
        ActivityController<PIContainerActivity> controller = Robolectric.buildActivity(PIContainerActivity.class).setup();
        TestBackend.settle();
        return controller;
    }

    /** The first step: name, gender and birthday, then next. */
    private static void fillInfo(PIContainerActivity activity, String name, int year, int month, int day) {
        ((EditText) activity.findViewById(R.id.et_pi_info_detail_name)).setText(name);
        activity.findViewById(R.id.et_pi_info_detail_gender).performClick();
        // Picks option index 1 in the gender picker opened by the click.
        TestTouch.pick(1);
        activity.findViewById(R.id.et_pi_info_detail_birthday).performClick();
        // The picked date reaches the backend as year-month-day, as the birthday checks show.
        TestTouch.pick(year, month, day);
        activity.findViewById(R.id.btn_pi_info_detail_next).performClick();
        TestBackend.settle();
    }

    /** The second step: father, the first level's second grade, the school, then start. */
    private static void fillContact(PIContainerActivity activity) {
        activity.findViewById(R.id.et_pi_contact_detail_parental_identity).performClick();
        // Option 0 of the identity picker becomes the first guardian's identity.
        TestTouch.pick(0);
        activity.findViewById(R.id.et_pi_contact_detail_children_grade).performClick();
        TestTouch.pick(0, 1);
        ((EditText) activity.findViewById(R.id.et_pi_contact_detail_children_school)).setText("实验小学");
        activity.findViewById(R.id.btn_pi_contact_detail_start_study).performClick();
        // The start button sends both steps' data in one edit, and the settle lets its result land
        // before the test asserts.
        TestBackend.settle();
    }
}
