/*
 * Checks the invitation-code dialog of the main screen. Cancelling it sets a flag in the
 * "user_info" preferences that keeps it from opening by itself on the next start. An invalid code
 * is rejected with a toast, and a valid one binds the member to an agent in three places: the
 * backend state read through TestSignIn.member, the Realm User record and a completion preference.
 * The tap and prefs helpers serve the single test.
 */
package com.norbeza.ehelloformembers.feature.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.invitationcode.InvitationCodeDialogFragment;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.TestTouch;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/** The invitation code on the main screen: cancel is remembered, a code binds the member to its school. */
@RunWith(RobolectricTestRunner.class)
public class MainDetailFragmentTest {

    @Before
    public void startBackend() {
        // Runs before each test so that the backend these tests call is up before anything signs
        // in.
        TestBackend.start();
    }

    @Test
    public void cancelIsRememberedAndACodeBindsTheSchool() {
        TestSignIn.signIn("13800000405", "secret405");
        // On this first start the "not pop" flag is still unset, so the dialog opens by itself and
        // can be cancelled at once.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        TestTouch.fragment(first.getSupportFragmentManager(), InvitationCodeDialogFragment.class).getDialog()
                .findViewById(R.id.iv_dfg_invitation_code_cancel).performClick();
        // Cancelling has to leave this flag true, which is what the second start reads.
        assertTrue(prefs().getBoolean("PREF_member_agent_id_is_not_pop", false));

        // A new activity reads the flag, so no dialog is added until the button is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        assertNull(TestTouch.fragment(main.getSupportFragmentManager(), InvitationCodeDialogFragment.class));
        View button = main.findViewById(R.id.iv_fg_main_invitation);
        // The button is driven by a down/up touch pair rather than performClick, so its touch
        // handling is what opens the dialog.
        tap(button);
        TestBackend.settle();
        View dialog = TestTouch.fragment(main.getSupportFragmentManager(), InvitationCodeDialogFragment.class)
                .getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_dfg_invitation_code)).setText("NB9999");
        dialog.findViewById(R.id.tv_dfg_invitation_code_accept).performClick();
        TestBackend.settle();
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_dfg_invitation_code)).setText("NB4001");
        dialog.findViewById(R.id.tv_dfg_invitation_code_accept).performClick();
        TestBackend.settle();
        assertEquals(4101, TestSignIn.member("13800000405").getAsJsonObject("sourceCode").get("agentId").getAsInt());
        assertTrue(prefs().getBoolean("PREF_member_is_complete_agent_id", false));
        // The Realm instance is opened for this check and closed after reading.
        Realm realm = RealmUtils.getDefaultInstance();
        User user = realm.where(User.class).equalTo("name", "13800000405").findFirst();
        assertEquals(4101, user.getSourceCode().getAgentId());
        realm.close();
        assertEquals(View.GONE, button.getVisibility());
    }

    /**
     * Both events share the down time; the up comes 50 ms later at local point (1, 1) with no meta
     * state, so the view sees one short press.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static SharedPreferences prefs() {
        // The "user_info" file in private mode is where the flags checked above are kept.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
}
