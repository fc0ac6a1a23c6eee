/*
 * Shared helpers for the sign-in forms. showCompact turns the agreement sentence into a clickable
 * link that opens the protocol page in WebViewActivity. The setConfirmButton overloads enable or
 * grey out a confirm button according to whether the form is complete. Completeness is checked in
 * layers: the private account-and-password check runs first, then the verification code, then the
 * agreement checkbox. Each layer can show a toast for the field it checks.
 */
package com.norbeza.ehelloformembers.feature.sign.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.ui.activity.WebViewActivity;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.agile.util.StringUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import java.lang.ref.WeakReference;

public class SignUtils {

    public static void showCompact(AppCompatTextView view) {
        if (view == null) return;
        // The link callback keeps only a weak reference to the view's context and checks it before
        // each use, so the span does not hold the context strongly.
        WeakReference<Context> wrContext = new WeakReference<>(view.getContext());
        // The protocol URL is read from shared preferences, with a built-in default when none is
        // stored. Only the bracketed title inside the sentence becomes the red link.
        view.setText(StringUtils.createColorUrlSpan(
                "我已阅读并同意《云海螺用户注册协议》",
                "《云海螺用户注册协议》",
                SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                        "PREF_privacy_protocol_url", "https://www.members-portal.example/privacy.html"), view.getResources().getColor(R.color.red_FF384B),
                (text, clickText, url) -> {
                    if (wrContext.get() == null) return;
                    Intent intent = new Intent(wrContext.get(), WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_web_url", url);
                    bundle.putBoolean("BUNDLE_show_back_dialog", false);
                    bundle.putInt("BUNDLE_navigation_bg_color", Color.WHITE);
                    intent.putExtras(bundle);
                    // The back icon is set statically on WebViewActivity before the launch, so it
                    // applies to the page being opened.
                    WebViewActivity.setBackDrawable(wrContext.get().getResources().getDrawable(R.drawable.arrow_back_black));
                    wrContext.get().startActivity(intent);
                })
        );
        // Without LinkMovementMethod the span is drawn, but taps never reach its click handler.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each overload serves a form with a different set of fields. Each one leaves the button
     * untouched if any argument is null, and checks with toasts off so that typing updates the
     * button silently.
     */
    public static void setConfirmButton(AppCompatEditText etAccount, AppCompatEditText etPassword,
                                        AppCompatEditText etVerifyCode, AppCompatCheckBox cbCompact,
                                        AppCompatButton btn) {
        if (etAccount == null || etPassword == null || etVerifyCode == null
                || cbCompact == null || btn == null) {
            return;
        }
        setConfirmButton(btn, checkIsComplete(false, etAccount, etPassword, etVerifyCode, cbCompact));
    }

    public static void setConfirmButton(AppCompatEditText etAccount, AppCompatEditText etPassword,
                                        AppCompatEditText etVerifyCode, AppCompatButton btn) {
        if (etAccount == null || etPassword == null || etVerifyCode == null
                || btn == null) {
            return;
        }
        setConfirmButton(btn, checkIsComplete(false, etAccount, etPassword, etVerifyCode));
    }

    public static void setConfirmButton(AppCompatEditText etAccount, AppCompatEditText etPassword,
                                        AppCompatCheckBox cbCompact, AppCompatButton btn) {
        if (etAccount == null || etPassword == null || cbCompact == null || btn == null) {
            return;
        }
        setConfirmButton(btn, checkIsComplete(false, etAccount, etPassword, cbCompact));
    }

    /**
     * The verification code is examined only after account and password pass. For example, account
     * "a" with password "12345" fails on the password length, so only the password toast appears
     * and the code is never looked at.
     */
    public static boolean checkIsComplete(boolean isShowToast, AppCompatEditText etAccount,
                                          AppCompatEditText etPassword, AppCompatEditText etVerifyCode) {
        if (checkIsComplete(isShowToast, etAccount, etPassword)) {
            // A null or empty verification text fails. Unlike the password, it has no length rule.
            if (etVerifyCode != null && etVerifyCode.getText() != null && !TextUtils.isEmpty(etVerifyCode.getText())) {
                return true;
            }
            if (isShowToast) {
                ToastUtils.showToast(R.string.warn_complete_verification);
            }
        }
        return false;
    }

    public static boolean checkIsComplete(boolean isShowToast, AppCompatEditText etAccount,
                                          AppCompatEditText etPassword, AppCompatCheckBox cbCompact) {
        // The checkbox is consulted only after account and password pass, and it must be checked
        // for the form to count as complete.
        if (checkIsComplete(isShowToast, etAccount, etPassword)) {
            if (cbCompact != null && cbCompact.isChecked()) {
                return true;
            }
            if (isShowToast) {
                ToastUtils.showToast(R.string.warn_complete_compact);
            }
        }
        return false;
    }

    public static boolean checkIsComplete(boolean isShowToast, AppCompatEditText etAccount,
                                          AppCompatEditText etPassword, AppCompatEditText etVerifyCode,
                                          AppCompatCheckBox cbCompact) {
        // Chains through the verification-code check, so the checkbox is looked at only after
        // account, password and code all pass.
        if (checkIsComplete(isShowToast, etAccount, etPassword, etVerifyCode)) {
            if (cbCompact != null && cbCompact.isChecked()) {
                return true;
            }
            if (isShowToast) {
                ToastUtils.showToast(R.string.warn_complete_compact);
            }
        }
        return false;
    }

    private static boolean checkIsComplete(boolean isShowToast, AppCompatEditText etAccount, AppCompatEditText etPassword) {
        // Both fields are checked even after the account fails. With toasts on, a blank account
        // and a short password therefore show two toasts one after the other.
        boolean ret = false;
        if (etAccount != null && etPassword != null) {
            ret = true;
            if (etAccount.getText() == null || TextUtils.isEmpty(etAccount.getText())) {
                ret = false;
                if (isShowToast) {
                    ToastUtils.showToast(R.string.warn_complete_account);
                }
            }
            int pwdLength = 0;
            if (etPassword.getText() != null) {
                // The length is measured after trimming and must lie between 6 and 20. For
                // example, "  abc123  " trims to 6 characters and passes, while six spaces are not
                // empty but trim to 0 and fail.
                pwdLength = etPassword.getText().toString().trim().length();
            }
            if (etPassword.getText() == null || TextUtils.isEmpty(etPassword.getText()) ||
                    (pwdLength < 6 || pwdLength > 20)) {
                ret = false;
                if (isShowToast) {
                    ToastUtils.showToast(R.string.warn_complete_password);
                }
            }
        }
        return ret;
    }

    /**
     * The disabled state uses setClickable rather than setEnabled, so the button stays enabled but
     * ignores taps, and it shows grey text on the pressed background.
     */
    private static void setConfirmButton(AppCompatButton btn, boolean canLogin) {
        if (btn == null) return;
        if (canLogin) {
            btn.setClickable(true);
            btn.setTextColor(btn.getResources().getColor(R.color.selector_color_white_to_black_7f000000));
            btn.setBackgroundResource(R.drawable.selector_sign_btn);
        } else {
            btn.setClickable(false);
            btn.setTextColor(btn.getResources().getColor(R.color.black_7F000000));
            btn.setBackgroundResource(R.drawable.sign_btn_pressed);
        }
    }

}
