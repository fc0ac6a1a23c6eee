/*
 * Fills both pages of the perfect-information screen for a stored user whose token the stub
 * backend no longer accepts. It then checks that the backend saved the grade, that the member got
 * a new token the app also holds, and that the main screen opened next.
 */
package com.norbeza.ehelloformembers.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.TestTouch;
import com.norbeza.ehelloformembers.feature.perfectinformation.container.PIContainerActivity;
import com.norbeza.ehelloformembers.feature.perfectinformation.contactdetail.PIContactDetailFragment;
import com.norbeza.ehelloformembers.feature.perfectinformation.infodetail.PIInfoDetailFragment;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Silent re-login: a request answered "token overdue" signs in again with the stored account and is sent again. */
@RunWith(RobolectricTestRunner.class)
public class BaseTokenNetModelImplTest {

    @Before
    public void startBackend() {
        // Starts the stub backend and, once per test application, clears the signed-in user, the
        // event bus and file provider caches.
        TestBackend.start();
    }

    @Test
    public void overdueTokenSignsInAgainAndResendsTheEdit() {
        // Signed in on an earlier day: the backend no longer knows this token.
        MemberBean member = new Gson().fromJson("{\"id\":\"407\",\"username\":\"13800000407\",\"token\":\"stale407\"}",
                MemberBean.class);
        // The silent re-login signs in with this stored mobile and password, so both must match
        // the member in the stub data.
        RealmUtils.saveUserInfo("13800000407", "secret407", "stale407", 0, member, false, null);
        // Marks the stored user as signed in rather than a visitor before any screen starts.
        UserManager.INSTANCE.setIdentityType(UserManager.IdentityTypeConstants.TYPE_LOGGED_USER);
        TestBackend.settle();

        PIContainerActivity activity = Robolectric.buildActivity(PIContainerActivity.class).setup().get();
        TestBackend.settle();
        FragmentManager pages = activity.getSupportFragmentManager();
        Bundle info = new Bundle();
        info.putString("BUNDLE_member_name", "吴浩然");
        info.putInt("BUNDLE_member_gender", 1);
        info.putString("BUNDLE_member_birthday", "2013-1-30");
        // Hands the first page's answers to the container as that page would; TestTouch finds the
        // fragment in the manager.
        activity.onCall(TestTouch.fragment(pages, PIInfoDetailFragment.class), info);
        // Only main-thread work runs between the pages. Backend requests are awaited after the
        // second page.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle contact = new Bundle();
        contact.putString("BUNDLE_parental_identity", "1#爸爸");
        contact.putString("BUNDLE_member_grade", "1#小学#13#三年级");
        contact.putString("BUNDLE_member_school", "胜利小学");
        // The second page completes the form and sends the edit. The overdue answer, the sign-in
        // and the resend all happen inside the following settle.
        activity.onCall(TestTouch.fragment(pages, PIContactDetailFragment.class), contact);
        TestBackend.settle();

        // The member record as the backend now holds it.
        JsonObject stored = TestSignIn.member("13800000407");
        JsonObject degree = stored.getAsJsonObject("memberDetail").getAsJsonObject("degree");
        // "1#小学#13#三年级" arriving as gradeName 三年级 shows the resent edit reached the backend.
        assertEquals("三年级", degree.get("gradeName").getAsString());
        String token = stored.get("token").getAsString();
        // A changed token that equals the app's current user's token shows the re-login result was
        // stored on both sides.
        assertNotEquals("stale407", token);
        assertEquals(token, UserManager.INSTANCE.getCurrentUser().getToken());
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
    }

}
