/*
 * Exercises the sign screen against a fresh test backend for each test. It covers sign-in, refused
 * sign-ins, the saved-accounts pull-down, registration with a captcha, and password reset. Every
 * test opens SignActivity with EXTRA_START_SIGN_MAIN set and settles after each tap. The outcomes
 * are read from toasts, from SharedPreferences ("user_info" and "ehl"), from Realm Users, from the
 * backend's JSON state and from the next started activity. Captchas are not typed by hand: the
 * captcha helper reads the code the backend recorded for a mobile and purpose.
 */
package com.norbeza.ehelloformembers.feature.sign.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mingyuechunqiu.agile.ui.adapter.PopListLvAdapter;
import com.mingyuechunqiu.agile.ui.widget.PullDownEditText;
import com.mingyuechunqiu.agile.util.StringUtils;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.TestTouch;
import com.norbeza.ehelloformembers.feature.perfectinformation.container.PIContainerActivity;
import com.norbeza.ehelloformembers.feature.sign.forgetpassword.ForgetPasswordFragment;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;
import com.norbeza.ehelloformembers.feature.sign.register.RegisterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/** The sign screen's jobs against the backend: sign in, saved accounts, register, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void signInSavesTheUserAndOpensMain() {
        SignActivity activity = open();
        View login = activity.findViewById(R.id.cl_login_container);
        fill(login, R.id.et_login_username, "13800000401");
        fill(login, R.id.et_login_password, "secret401");
        ((CheckBox) login.findViewById(R.id.cb_login_compact)).setChecked(true);
        login.findViewById(R.id.btn_login_confirm).performClick();
        TestBackend.settle();

        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
        String token = TestSignIn.member("13800000401").get("token").getAsString();
        // The same token is saved twice, under PREF_token in "user_info" and under usertoken in
        // "ehl".
        assertEquals(token, prefs("user_info").getString("PREF_token", null));
        assertEquals(token, prefs("ehl").getString("usertoken", null));
        Realm realm = RealmUtils.getDefaultInstance();
        User user = realm.where(User.class).equalTo("name", "13800000401").findFirst();
        assertEquals("401", user.getId());
        assertEquals("刘小明", user.getFullName());
        assertEquals("二年级", user.getGradeName());
        assertEquals("妈妈", user.getGuardians().get(0).getIdentity().getName());
        realm.close();
        // The flag is OR-ed over every broadcast the application sent, so a single intent with
        // operation "tags" is enough.
        boolean tagsSet = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            tagsSet |= "tags".equals(intent.getStringExtra("operation"));
        }
        assertTrue(tagsSet);
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheServersMessage() {
        SignActivity activity = open();
        View login = activity.findViewById(R.id.cl_login_container);
        ((CheckBox) login.findViewById(R.id.cb_login_compact)).setChecked(true);
        // Only the password is filled, so the confirm is refused locally with the complete-account
        // toast.
        fill(login, R.id.et_login_password, "secret401");
        login.findViewById(R.id.btn_login_confirm).performClick();
        TestBackend.settle();
        assertEquals(activity.getString(R.string.warn_complete_account), ShadowToast.getTextOfLatestToast());

        fill(login, R.id.et_login_username, "13800000401");
        fill(login, R.id.et_login_password, "wrong-password");
        login.findViewById(R.id.btn_login_confirm).performClick();
        TestBackend.settle();
        // A wrong password brings back the backend's message as the toast, and no activity is
        // started.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.nextStartedActivity());
    }

    @Test
    public void savedAccountsPullDownNewestFirstFillsAndDeletes() {
        // Each save is settled before the next, so 404 is stored after 401.
        saveLocalUser("401", "13800000401", "secret401");
        TestBackend.settle();
        saveLocalUser("404", "13800000404", "secret404");
        TestBackend.settle();

        SignActivity activity = open();
        PullDownEditText username = activity.findViewById(R.id.et_login_username);
        EditText password = activity.findViewById(R.id.et_login_password);
        // The username field is prefilled with the newest saved account, and the adapter lists
        // accounts newest first: 404 at row 0, 401 at row 1.
        assertEquals("13800000404", username.getText().toString());
        PopListLvAdapter adapter = (PopListLvAdapter) username.getCompletionAdapter();
        assertEquals("13800000404", adapter.getItem(0).getName());
        assertEquals("13800000401", adapter.getItem(1).getName());

        // Tapping 401's name fills only the username and leaves the password empty, while tapping
        // 404's name fills its password too.
        tapRow(adapter, 1, 0);
        assertEquals("13800000401", username.getText().toString());
        assertEquals("", password.getText().toString());
        tapRow(adapter, 0, 0);
        assertEquals("secret404", password.getText().toString());

        // Deleting row 0 (404) leaves one row, clears the username field and removes that User
        // from Realm.
        tapRow(adapter, 0, 1);
        TestBackend.settle();
        assertEquals(1, adapter.getCount());
        assertEquals("", username.getText().toString());
        Realm realm = RealmUtils.getDefaultInstance();
        assertNull(realm.where(User.class).equalTo("name", "13800000404").findFirst());
        realm.close();
    }

    @Test
    public void registerWithCaptchaSignsInAndAsksForInformation() {
        SignActivity activity = open();
        View register = TestTouch.fragment(activity.getSupportFragmentManager(), RegisterFragment.class).getView();
        fill(register, R.id.et_register_username, "13800000499");
        register.findViewById(R.id.tv_register_validate).performClick();
        TestBackend.settle();
        assertEquals(activity.getString(R.string.prompt_send_captcha), ShadowToast.getTextOfLatestToast());
        // Once a code has been requested, the validate button's text ends with the seconds suffix
        // of its countdown.
        assertTrue(((TextView) register.findViewById(R.id.tv_register_validate)).getText().toString().endsWith("秒"));

        fill(register, R.id.et_register_password, "secret499");
        ((CheckBox) register.findViewById(R.id.cb_register_compact)).setChecked(true);
        String code = captcha("13800000499", "register");
        // A code is chosen that cannot match the real one: "111111" if the backend sent "000000",
        // otherwise "000000". A wrong code registers nothing.
        fill(register, R.id.et_register_verification, "000000".equals(code) ? "111111" : "000000");
        register.findViewById(R.id.btn_register_confirm).performClick();
        TestBackend.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TestSignIn.member("13800000499"));

        // A mobile that is already registered is refused even with the correct code.
        fill(register, R.id.et_register_username, "13800000401");
        fill(register, R.id.et_register_verification, code);
        register.findViewById(R.id.btn_register_confirm).performClick();
        TestBackend.settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        fill(register, R.id.et_register_username, "13800000499");
        register.findViewById(R.id.btn_register_confirm).performClick();
        TestBackend.settle();
        JsonObject member = TestSignIn.member("13800000499");
        // The backend stores the password as the MD5 produced by StringUtils.encryMD5, not as the
        // plain text.
        assertEquals(StringUtils.encryMD5("secret499"), member.get("password").getAsString());
        // A newly registered member goes to the perfect-information screen instead of main.
        assertEquals(PIContainerActivity.class.getName(), TestBackend.nextStartedActivity());
        // Register stores the token for the schedule models too.
        assertEquals(member.get("token").getAsString(), prefs("ehl").getString("usertoken", null));
    }

    @Test
    public void forgottenPasswordResetsItAndFillsTheSignInFields() {
        SignActivity activity = open();
        activity.findViewById(R.id.tv_login_forget_password).performClick();
        TestBackend.settle();
        ForgetPasswordFragment page = TestTouch.fragment(activity.getSupportFragmentManager(),
                ForgetPasswordFragment.class);
        View forget = page.getView();
        fill(forget, R.id.et_register_username, "13800000402");
        forget.findViewById(R.id.tv_register_validate).performClick();
        TestBackend.settle();
        fill(forget, R.id.et_register_verification, captcha("13800000402", "forget"));
        fill(forget, R.id.et_register_password, "renewed402");
        forget.findViewById(R.id.btn_register_confirm).performClick();
        TestBackend.settle();

        JsonObject member = TestSignIn.member("13800000402");
        assertEquals(StringUtils.encryMD5("renewed402"), member.get("password").getAsString());
        // After the reset, the forgotten-password page is hidden, and the sign-in fields hold the
        // mobile and the new plain password.
        assertTrue(page.isHidden());
        View login = activity.findViewById(R.id.cl_login_container);
        assertEquals("13800000402", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
        assertEquals("renewed402", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
        assertEquals(member.get("token").getAsString(), prefs("ehl").getString("usertoken", null));
    }

    private static SignActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra(SignActivity.EXTRA_START_SIGN_MAIN, true);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        TestBackend.settle();
        return activity;
    }

    /** Taps a row of the saved accounts list: its name (0) or its delete button (1). */
    private static void tapRow(PopListLvAdapter adapter, int position, int part) {
        // Passing a null convertView makes the adapter build a new row; a FrameLayout serves as
        // the parent.
        ViewGroup row = (ViewGroup) adapter.getView(position, null,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        row.getChildAt(part).performClick();
    }

    private static void fill(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static void saveLocalUser(String id, String username, String password) {
        // The member JSON is built by concatenation with the fixed token "local"; id and username
        // must not contain quotes.
        MemberBean member = new Gson().fromJson("{\"id\":\"" + id + "\",\"username\":\"" + username
                + "\",\"token\":\"local\"}", MemberBean.class);
        RealmUtils.saveUserInfo(username, password, "local", 0, member, false, null);
    }

    /** The code the backend texted to the mobile. */
    private static String captcha(String mobile, String type) {
        // Goes through the backend state's captchas in order and returns the first code sent to
        // this mobile for this type (for example "register" or "forget"), or null if none was
        // sent.
        for (JsonElement captcha : TestBackend.start().state().getAsJsonArray("captchas")) {
            JsonObject sent = captcha.getAsJsonObject();
            if (mobile.equals(sent.get("mobile").getAsString()) && type.equals(sent.get("type").getAsString())) {
                return sent.get("code").getAsString();
            }
        }
        return null;
    }

    private static SharedPreferences prefs(String name) {
        // Opens the named application SharedPreferences file in private mode, where the screens
        // store their tokens.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
