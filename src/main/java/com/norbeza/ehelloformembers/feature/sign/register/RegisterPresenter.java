/*
 * Collects the register form into a RegisterParamsInfo and handles what the model reports back. A
 * captcha request uses a throwaway info object. A register request keeps its info in mInfo,
 * because after the server accepts the member, the username and password are read back from mInfo
 * to save the user through RealmUtils.saveUserInfo. When that save succeeds, the view is told to
 * open the next page. release cancels a pending save and drops mInfo.
 */
package com.norbeza.ehelloformembers.feature.sign.register;

import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

class RegisterPresenter extends RegisterContract.Presenter<RegisterContract.View
        , RegisterContract.Model> {
    private RegisterParamsInfo mInfo;
    /**
     * The pending async Realm save, kept only so that release can cancel it.
     */
    private RealmAsyncTask mTransaction;

    @Override
    public RegisterContract.Model initModel() {
        return new RegisterModel(new RegisterContract.Listener() {
            @Override
            public void onGetCaptchaSuccess() {
                dismissLoadingDialog();
                showToast(R.string.prompt_send_captcha);
            }

            @Override
            public void onMemberRegisterSuccess(MemberBean bean) {
                // A success response with no member bean is shown as a register error.
                if (bean == null) {
                    showToastAndDismissLoadingDialog(R.string.error_register);
                    return;
                }
                // If the view has already been released, the user info is not saved and nothing
                // further happens.
                if (mViewRef.get() != null) {
                    mTransaction = RealmUtils.saveUserInfo(mInfo.getUsername()
                            , mInfo.getPassword(), bean.getToken(), 0, bean, true
                            , new RealmUtils.OnExecuteRealmTransactionListener() {

                                @Override
                                public void onExecuteTransaction(Realm realm) {
                                }

                                @Override
                                public void onExecuteSuccess() {
                                    dismissLoadingDialog();
                                    // isFill of 1 sends the view to the fill-in page; any other
                                    // value sends it to the main page.
                                    mViewRef.get().startNextPage(bean.getIsFill() == 1);
                                }

                                @Override
                                public void onExecuteFailed(Throwable e) {
                                    dismissLoadingDialog();
                                }
                            });
                    // This runs as soon as saveUserInfo returns and does not wait for
                    // onExecuteSuccess.
                    UserManager.INSTANCE.getCurrentUser().setUserType(bean.getIsChild());
                }
            }

            @Override
            public void onFailure(String info) {
                showToastAndDismissLoadingDialog(info);
            }

            @Override
            public void onFailure(int strId) {
                showToastAndDismissLoadingDialog(strId);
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
        mModel.setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    void setRequestCaptchaParams(AppCompatEditText etUserName) {
        if (etUserName == null || etUserName.getText() == null) {
            return;
        }
        // A local info object is used, so a captcha request does not overwrite the mInfo that a
        // register request in progress needs.
        showLoadingDialog(null, false);
        RegisterParamsInfo info = new RegisterParamsInfo();
        info.setUsername(etUserName.getText().toString().trim());
        info.setType("register");
        info.setRequestType(0);
        setParamsInfo(info);
    }

    @Override
    void setRequestParams(AppCompatEditText etUserName, AppCompatEditText etPassword
            , AppCompatEditText etCaptcha) {
        // Returns silently without a loading dialog if any field has no text object.
        if (etUserName.getText() == null || etPassword.getText() == null || etCaptcha.getText() == null) {
            return;
        }
        showLoadingDialog(null, false);
        mInfo = new RegisterParamsInfo();

        mInfo.setUsername(etUserName.getText().toString().trim());
        mInfo.setPassword(etPassword.getText().toString().trim());
        mInfo.setCaptcha(etCaptcha.getText().toString().trim());
        mInfo.setIsChild(1);
        mInfo.setType("register");
        mInfo.setIsAcceptProtocol(1);
        // The app version code is appended to a fixed prefix, so version 12 gives
        // "android_member_phone 12".
        mInfo.setSource("android_member_phone " + AppUtils.getAppVersionCode());
        mInfo.setRequestType(RegisterModel.REQUEST_REGISTER);
        setParamsInfo(mInfo);
    }
}
