/*
 * Turns the forgot-password form into ForgetPasswordParamsInfo requests and handles the model's
 * replies. Both request methods show a loading dialog before handing their info to setParamsInfo,
 * and each listener branch dismisses it. The reset request's info is kept in mInfo so that, on
 * success, the username and password are saved locally with the returned token through a Realm
 * transaction, after which the view's startLogin runs. release cancels that transaction.
 */
package com.norbeza.ehelloformembers.feature.sign.forgetpassword;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

class ForgetPasswordPresenter extends ForgetPasswordContract.Presenter<ForgetPasswordContract.View, ForgetPasswordContract.Model> {

    /**
     * Holds the last reset request, read by the success handler and cleared in release; captcha
     * requests use a separate object and leave it untouched.
     */
    private ForgetPasswordParamsInfo mInfo;

    /**
     * Pending Realm save, kept so that release can cancel it.
     */
    private RealmAsyncTask mTransaction;

    @Override
    public ForgetPasswordContract.Model initModel() {
        return new ForgetPasswordModel(new ForgetPasswordContract.Listener() {

            @Override
            public void onFailure(String msg) {
                showToastAndDismissLoadingDialog(msg);
            }

            @Override
            public void onFailure(@StringRes int stringResId) {
                showToastAndDismissLoadingDialog(stringResId);
            }

            @Override
            public void onGetCaptchaSuccess() {
                dismissLoadingDialog();
                showToast(R.string.prompt_send_captcha);
            }

            @Override
            public void onMemberForgetPasswordSuccess(MemberBean member) {
                // A missing member counts as a failure; a missing mInfo, as after release, just
                // closes the dialog.
                if (member == null) {
                    showToastAndDismissLoadingDialog(R.string.error_forget_password);
                    return;
                }
                if (mInfo == null) {
                    dismissLoadingDialog();
                    return;
                }
                // Saves only while the view is attached; the stored password is the plain trimmed
                // input, not the value the model sends after encryMD5.
                if (mViewRef.get() != null) {
                    mTransaction = RealmUtils.saveUserInfo(mInfo.getUsername(), mInfo.getPassword(),
                            member.getToken(), 0, member, false,
                            new RealmUtils.OnExecuteRealmTransactionListener() {
                                @Override
                                public void onExecuteSuccess() {
                                    dismissLoadingDialog();
                                    mViewRef.get().startLogin();
                                }

                                @Override
                                public void onExecuteFailed(Throwable error) {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onExecuteTransaction(Realm realm) {

                                }
                            });
                    // Runs right after saveUserInfo returns, not inside its success callback.
                    UserManager.INSTANCE.getCurrentUser().setUserType(member.getIsChild());
                }
            }
        });
    }

    @Override
    public void release() {
        if (mTransaction != null && !mTransaction.isCancelled()) {
            mTransaction.cancel();
        }
        mTransaction = null;
        mInfo = null;
    }

    @Override
    protected void requestModel(BaseParamsInfo info) {
        // Forwards the info to the model's setParamsInfo.
        mModel.setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    void setRequestCaptchaParams(AppCompatEditText etUsername) {
        // A null field aborts the request before any loading dialog is shown.
        if (etUsername == null || etUsername.getText() == null) {
            return;
        }
        showLoadingDialog(null, false);
        ForgetPasswordParamsInfo info = new ForgetPasswordParamsInfo();
        info.setUsername(etUsername.getText().toString().trim());
        // The type "forget" is passed on to the captcha request, and requestType 0 routes this
        // info to the model's captcha branch.
        info.setType("forget");
        info.setRequestType(0);
        setParamsInfo(info);
    }

    @Override
    void setRequestForgetPasswordParams(AppCompatEditText etUsername, AppCompatEditText etPassword, AppCompatEditText etVerification) {
        // All three fields must be non-null; the content check is left to
        // SignUtils.checkIsComplete in the fragment.
        if (etUsername == null || etUsername.getText() == null
                || etPassword == null || etPassword.getText() == null
                || etVerification == null || etVerification.getText() == null) {
            return;
        }
        showLoadingDialog(null, false);
        mInfo = new ForgetPasswordParamsInfo();
        mInfo.setUsername(etUsername.getText().toString().trim());
        mInfo.setPassword((etPassword.getText().toString().trim()));
        mInfo.setCaptcha(etVerification.getText().toString().trim());
        mInfo.setType("forget");
        // REQUEST_FORGET_PASSWORD routes this info to the model's reset branch.
        mInfo.setRequestType(ForgetPasswordModel.REQUEST_FORGET_PASSWORD);
        setParamsInfo(mInfo);
    }
}
