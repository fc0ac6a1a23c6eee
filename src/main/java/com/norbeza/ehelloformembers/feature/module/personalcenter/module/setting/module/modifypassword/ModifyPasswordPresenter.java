/*
 * Runs the change-password flow. setRequestParams validates and trims the two fields, shows a
 * loading dialog and sends a ModifyPasswordParamsInfo with the token toward the model. On a
 * successful response the listener saves the username, new password and returned token through an
 * asynchronous Realm transaction; when that save succeeds, it asks the view to open sign-in.
 * Failures dismiss the dialog with a message. resetLocalUserInfo wipes stored user data but keeps
 * the latest username, and release cancels a pending transaction.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.module.modifypassword;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.util.PictureFilePathUtils;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

class ModifyPasswordPresenter extends ModifyPasswordContract.Presenter<ModifyPasswordContract.View, ModifyPasswordContract.Model> {

    private ModifyPasswordParamsInfo mInfo;
    private RealmAsyncTask mTransaction;

    @Override
    protected void disconnectNet() {
        // When the network drops, only the loading dialog needs closing here.
        dismissLoadingDialog();
    }

    @Override
    protected void requestModel(BaseParamsInfo params) {
        mModel.setParamsInfo(params);
    }

    @Override
    public void release() {
        // Cancels a Realm save that has not finished; the isCancelled check avoids cancelling
        // twice.
        if (mTransaction != null && !mTransaction.isCancelled()) {
            mTransaction.cancel();
        }
        mTransaction = null;
        mInfo = null;
    }

    @Override
    public ModifyPasswordContract.Model initModel() {
        return new ModifyPasswordModel(new ModifyPasswordContract.Listener() {

            @Override
            public void onGetModifyPasswordSuccess(MemberBean bean) {
                // A success response without a member is reported as a modify-password error.
                if (bean == null) {
                    showToastAndDismissLoadingDialog(R.string.error_get_modify_password);
                    return;
                }
                // Nothing is saved when the view is no longer held.
                if (mViewRef.get() != null) {
                    String username = UserManager.INSTANCE.getCurrentUser().getLatestName();
                    if (!TextUtils.isEmpty(username)) {
                        // Stores the trimmed new password kept in mInfo, not the hash sent to the
                        // server, together with the token the server returned.
                        mTransaction = RealmUtils.saveUserInfo(username, mInfo.getNewPassword(), bean.getToken(),
                                0, bean, false, new RealmUtils.OnExecuteRealmTransactionListener() {
                                    @Override
                                    public void onExecuteTransaction(Realm realm) {

                                    }

                                    @Override
                                    public void onExecuteSuccess() {
                                        dismissLoadingDialog();
                                        mViewRef.get().startLogin();
                                    }

                                    @Override
                                    public void onExecuteFailed(Throwable error) {
                                        dismissLoadingDialog();
                                    }
                                });
                        // This runs right after the save is started, without waiting for the
                        // transaction to finish.
                        UserManager.INSTANCE.getCurrentUser().setUserType(bean.getIsChild());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                showToastAndDismissLoadingDialog(message);
            }

            @Override
            public void onFailure(int resId) {
                showToastAndDismissLoadingDialog(resId);
            }
        });
    }

    @Override
    boolean checkInputIsNull(AppCompatEditText editText) {
        return editText == null || editText.getText() == null || TextUtils.isEmpty(editText.getText().toString());
    }

    @Override
    void setRequestParams(AppCompatEditText oldPasswordEdit, AppCompatEditText newPasswordEdit) {
        // Returns quietly when either field is missing or empty, so no loading dialog appears.
        if (oldPasswordEdit == null || oldPasswordEdit.getText() == null || TextUtils.isEmpty(oldPasswordEdit.getText()) ||
                newPasswordEdit == null || newPasswordEdit.getText() == null || TextUtils.isEmpty(newPasswordEdit.getText())) {
            return;
        }
        showLoadingDialog(null, false);

        mInfo = new ModifyPasswordParamsInfo();
        mInfo.setOldPassword(oldPasswordEdit.getText().toString().trim());
        mInfo.setNewPassword(newPasswordEdit.getText().toString().trim());
        mInfo.setToken(getToken());
        // mInfo is also kept here so the success callback can save the new password.
        setParamsInfo(mInfo);
    }

    @Override
    void resetLocalUserInfo() {
        // The username is read before the user is cleared and written back under
        // PREF_latest_username, so it survives the wipe of the user_info preferences.
        String usernameBackup = UserManager.INSTANCE.getCurrentUser().getLatestName();
        SharedPreferencesUtils.clearAll(MyApplication.getAppContext(), "user_info");
        UserManager.INSTANCE.clearCurrentUser();
        SharedPreferencesUtils.putString(MyApplication.getAppContext(),
                "user_info", "PREF_latest_username", usernameBackup);
        PictureFilePathUtils.deleteHeadPortraitPicture();
    }

}
