/*
 * Drives the settings screen from the mine tab in Robolectric against the test backend. Each test
 * opens the tab for a member id through MineTab, taps the settings icon, settles the queued work
 * and then picks a row by its text. The password test compares the backend's stored password field
 * before and after each submission and checks which activity is started. The sign-out test checks
 * the "user_info" preferences and the visitor state of the mine tab. Setup starts the backend
 * before every test, and teardown clears the process-wide current user afterwards.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mingyuechunqiu.agile.util.StringUtils;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean.SignOutBean;
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: changing the password (the server checks the old one) and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void startBackend() {
        // Started before every test so that MineTab.open and the settings requests have a backend
        // to answer them.
        TestBackend.start();
    }

    /** The signed-in user lives in a process-wide object; the next test starts as a fresh process would. */
    @After
    public void forgetTheUser() {
        // Without this, the next test in the same JVM would begin already signed in as this test's
        // member.
        UserManager.INSTANCE.clearCurrentUser();
    }

    @Test
    public void changePasswordIsRefusedForAWrongOldOneThenSignsOutToTheSignInScreen() {
        // Member 803 signs in as 13800000803 with password secret803, the same values the later
        // asserts check.
        MainActivity main = MineTab.open("803");
        main.findViewById(R.id.iv_personal_center_setting).performClick();
        // Lets the settings screen finish its queued work, so its rows exist before they are
        // looked up by text.
        TestBackend.settle();
        MineTab.click(main.getWindow().getDecorView(), "修改密码");
        String stored = MineTab.member("803").get("password").getAsString();

        // The old password is wrong, so the server refuses the change.
        submit(main, "wrong803", "fresh803");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, MineTab.member("803").get("password").getAsString());
        // A null result means no screen was started, so the refused change does not sign the user
        // out.
        assertNull(TestBackend.nextStartedActivity());

        // The correct old password, so this time the change is accepted.
        submit(main, "secret803", "fresh803");
        // The backend stores the new password as StringUtils.encryMD5 of the plain text.
        assertEquals(StringUtils.encryMD5("fresh803"), MineTab.member("803").get("password").getAsString());
        // A successful change also signs out and opens the sign-in screen.
        assertEquals(SignActivity.class.getName(), TestBackend.nextStartedActivity());
        // Using "" as the default means the assert passes whether the token was removed or set to
        // empty.
        assertEquals("", prefs().getString("PREF_token", ""));
        // The phone number stays stored after sign-out; the default of null makes a removed key
        // fail the assert.
        assertEquals("13800000803", prefs().getString("PREF_latest_username", null));
    }

    /** After signing out the mine tab is a visitor's: no account, and its rows ask to sign in first. */
    @Test
    public void signOutClearsLocalDataAndLeavesTheVisitorRows() {
        // Member 801 signs in as 13800000801.
        MainActivity main = MineTab.open("801");
        main.findViewById(R.id.iv_personal_center_setting).performClick();
        TestBackend.settle();
        MineTab.click(main.getWindow().getDecorView(), "退出登录");
        // Confirms in the sign-out dialog, which is the latest dialog shown.
        MineTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("", prefs().getString("PREF_token", ""));
        assertEquals("13800000801", prefs().getString("PREF_latest_username", null));

        View root = main.getWindow().getDecorView();
        // With no account, the name row shows the sign-in/register label instead of a name.
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_personal_center_name)).getText().toString());
        // Remaining class hours show their label followed by the hold_on placeholder rather than a
        // number.
        assertEquals(main.getString(R.string.remaining_class_hours) + main.getString(R.string.hold_on),
                ((TextView) main.findViewById(R.id.tv_personal_center_remaining_class_hours)).getText().toString());
        // The advertisement item asks the visitor to sign in instead of opening anything.
        main.findViewById(R.id.iv_personal_center_head_item_advertisement).performClick();
        assertEquals(main.getString(R.string.prompt_login), ShadowToast.getTextOfLatestToast());
        // Tapping the sign-in/register label opens SignActivity.
        MineTab.click(root, "登录/注册");
        assertEquals(SignActivity.class.getName(), TestBackend.nextStartedActivity());
        // The wallet row also answers with the prompt_login toast.
        MineTab.click(root, "我的钱包");
        assertEquals(main.getString(R.string.prompt_login), ShadowToast.getTextOfLatestToast());
        RecyclerView statements = main.findViewById(R.id.rv_my_wallet_record);
        // No statements from the signed-out account remain in the wallet list's adapter.
        assertTrue(((BaseQuickAdapter<?, ?>) statements.getAdapter()).getData().isEmpty());
        // The sign-out event is sticky for the process; later tests start signed in.
        EventBus.getDefault().removeStickyEvent(SignOutBean.class);
    }

    /**
     * Fills both password fields, taps the complete button and settles, so the request's toast or
     * started activity is in place before the caller asserts. Each call overwrites the text of the
     * previous call.
     */
    private static void submit(MainActivity main, String oldPassword, String newPassword) {
        ((EditText) main.findViewById(R.id.et_modify_password_old)).setText(oldPassword);
        ((EditText) main.findViewById(R.id.et_modify_password_new)).setText(newPassword);
        main.findViewById(R.id.btn_modify_password_complete).performClick();
        TestBackend.settle();
    }

    private static SharedPreferences prefs() {
        // The same private preferences file that the app writes the token and the latest username
        // to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
}
