/*
 * Drives the login screen. setRequestParams reads the two fields, keeps a LoginParamsInfo in mInfo
 * and hands it on, and requestModel passes the params to the model. When the model returns a
 * member bean, the listener starts an asynchronous Realm save of the user, then sets the user
 * type, turns on auto-login and stores the review flags; the view opens the next page only after
 * that save succeeds. showCompletionInfo opens a Realm kept in mRealm, prefills the last-used
 * account and builds the drop-down of saved accounts, newest login first. release cancels a
 * pending save and closes that Realm, so it belongs to the end of the view's life.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.ui.adapter.PopListLvAdapter;
import com.mingyuechunqiu.agile.ui.widget.PasswordClearEditText;
import com.mingyuechunqiu.agile.ui.widget.PullDownEditText;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class LoginPresenter extends LoginContract.Presenter<LoginContract.View, LoginContract.Model> {

    /**
     * Credentials of the login in progress; the success callback reads them to save the user, so
     * setRequestParams must have set this before the server answers.
     */
    private LoginParamsInfo mInfo;
    /**
     * True when the fields were filled from a saved account rather than typed; set by the prefill
     * and by picking a row from the list.
     */
    private boolean isInFill;
    /**
     * Pending asynchronous save of the logged-in user; release cancels it so its callbacks do not
     * fire afterwards.
     */
    private RealmAsyncTask mTransaction;
    /**
     * Realm opened by showCompletionInfo, whose query results depend on it staying open until
     * release closes it.
     */
    private Realm mRealm;

    @Override
    public LoginContract.Model initModel() {
        return new LoginModel(new LoginContract.Listener() {
            @Override
            public void onMemberLoginSuccess(final MemberBean bean) {
                // A null bean is treated as a failed login and shows the generic login error.
                if(bean == null){
                    showToastAndDismissLoadingDialog(R.string.error_login);
                    return ;
                }
                // When the view is already gone, nothing is saved and no flags are set.
                if(mViewRef.get() != null){
                    // Stores the credentials typed for this request, not names from the bean,
                    // together with the server token.
                    mTransaction = RealmUtils.saveUserInfo(mInfo.getUsername(), mInfo.getPassword(), bean.getToken(), 0
                            , bean,true, new RealmUtils.OnExecuteRealmTransactionListener() {
                                @Override
                                public void onExecuteTransaction(Realm realm) {

                                }

                                @Override
                                public void onExecuteSuccess() {
                                    if(checkViewRefIsNull()){
                                        return;
                                    }
                                    // Navigation waits for the save to finish; an isFill value of
                                    // 1 is passed as true, any other value as false.
                                    mViewRef.get().startNextPage(bean.getIsFill() == 1);
                                }

                                @Override
                                public void onExecuteFailed(Throwable e) {
                                    // On a failed save the dialog closes but no page change
                                    // happens.
                                    dismissLoadingDialog();
                                }
                            });
                    // These steps run right after the save is started, without waiting for it to
                    // complete.
                    UserManager.INSTANCE.getCurrentUser().setUserType(bean.getIsChild());
                    setAutoLogin();
                    onNameReview(bean);
                    Log.i("xxx","onNameReview");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastAndDismissLoadingDialog(errorMsg);
            }

            @Override
            public void onFailure(int errorId) {
                showToastAndDismissLoadingDialog(errorId);
            }
        });
    }

    @Override
    public void release() {
        mInfo = null;
        isInFill = false;
        // Cancels an unfinished save so its success callback cannot reach a released view.
        if(mTransaction != null && !mTransaction.isCancelled()){
            mTransaction.cancel();
        }
        mTransaction = null;
        if(mRealm != null && !mRealm.isClosed()){
            mRealm.close();
        }
        mRealm = null;
    }

    @Override
    protected void requestModel(BaseParamsInfo info) {
        mModel.setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    /**
     * Prefills the fields from the latest login and returns an adapter listing every saved
     * account. It returns null, building no list, when the view or either field is missing.
     */
    @Override
    PopListLvAdapter showCompletionInfo(PullDownEditText etUsername, PasswordClearEditText etPassword) {
        if (mViewRef.get() == null || etUsername == null || etPassword == null) {
            return null;
        }
        // Weak references keep the adapter callbacks from holding the fields alive.
        final WeakReference<PullDownEditText> wrEtUsername = new WeakReference<>(etUsername);
        final WeakReference<PasswordClearEditText> wrEtPassword = new WeakReference<>(etPassword);
        PopListLvAdapter adapter;
        // Kept in mRealm so release can close it.
        mRealm = RealmUtils.getDefaultInstance();
        RealmResults<User> userList = mRealm.where(User.class).findAll();
        // Name of the most recent login, read from the user_info preferences with an empty
        // default.
        final String latestName = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info"
                , "PREF_latest_username", "");
        // Prefill runs on the unsorted results, before the sort below.
        fillUsernameAndPassword(userList, latestName, etUsername, etPassword);
        // Newest login first: users who logged in at times 5 and 9 are listed as 9, then 5.
        userList = userList.sort("loginTime", Sort.DESCENDING);
        final List<PopListLvAdapter.Info> infoList = new ArrayList<>(userList.size());
        for (User user : userList) {
            PopListLvAdapter.Info info = new PopListLvAdapter.Info();
            info.setName(user.getName());
            Bundle bundle = new Bundle();
            // Each row carries its saved password in a Bundle, so picking the row can refill the
            // password field.
            bundle.putString("BUNDLE_fill_password", user.getPassword());
            info.setBundle(bundle);
            infoList.add(info);
        }
        // The last argument is 40 dp converted to pixels for the current screen.
        adapter = new PopListLvAdapter(mViewRef.get().getCurrentContext(), infoList, (int)
                ScreenUtils.getPxFromDp(mViewRef.get().getCurrentContext().getResources(), 40));
        adapter.setOnClickDeleteBtnListener(new PopListLvAdapter.OnClickDeleteBtnListener() {
            @Override
            public void onClickView(PopListLvAdapter.Info info, int position) {
                // Picking a row puts its name in the username field with the cursor at the end,
                // then closes the list and the keyboard.
                if (wrEtUsername.get() == null) {
                    return;
                }
                wrEtUsername.get().setText(info.getName());
                Editable text = wrEtUsername.get().getText();
                if (text != null) {
                    wrEtUsername.get().setSelection(text.length());
                }
                wrEtUsername.get().dismissCompletionList();
                ScreenUtils.hideFocusedSoftInput(mViewRef.get().getContainerActivity());
                wrEtUsername.get().setPullDown();
                // The password is refilled only when the picked name is the latest login;
                // otherwise the password field keeps whatever it held.
                if (!TextUtils.isEmpty(latestName) && info.getName().equals(latestName)) {
                    if (info.getBundle() != null) {
                        wrEtPassword.get().setText(info.getBundle().getString("BUNDLE_fill_password", ""));
                    }
                    wrEtPassword.get().hidePassword();
                }

                // Marked as filled even when only the name was set.
                setFillState(true);
            }

            @Override
            public void onClickDeleteBtn(final PopListLvAdapter.Info info, final int position) {
                // Deleting a row removes the User with that name inside a Realm transaction; a
                // name with no stored user is simply skipped.
                RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
                    @Override
                    public void onExecuteTransaction(Realm realm) {
                        User user = realm.where(User.class)
                                .equalTo("name", info.getName()).findFirst();
                        if (user == null) {
                            return;
                        }
                        user.deleteFromRealm();
                    }

                    @Override
                    public void onExecuteSuccess() {
                        if (wrEtUsername.get() == null || wrEtPassword.get() == null) {
                            return;
                        }
                        // If the deleted account is the one currently shown, both fields are
                        // cleared.
                        Editable text = wrEtUsername.get().getText();
                        if (text != null) {
                            String currentName = text.toString().trim();
                            if (currentName.equals(info.getName())) {
                                wrEtUsername.get().setText("");
                                wrEtPassword.get().setText("");
                            }
                        }

                        // Removes the row at the clicked position from the adapter's own list; the
                        // size check skips a position that no longer exists.
                        ListAdapter adapter = wrEtUsername.get().getCompletionAdapter();
                        if (adapter instanceof PopListLvAdapter) {
                            List<PopListLvAdapter.Info> infoList = ((PopListLvAdapter) adapter).getListData();
                            if (infoList != null && infoList.size() > position) {
                                infoList.remove(position);
                                wrEtUsername.get().notifyDataChanged();
                            }
                        }
                    }

                    @Override
                    public void onExecuteFailed(Throwable e) {
                        // A failed delete only shows the exception message; the row stays.
                        showToast(e.getMessage());
                    }
                });
            }
        });

        return adapter;
    }

    /**
     * Fills both fields from the saved user whose name equals latestName and sets the fill state;
     * with no such user the fields stay as they were. Every match is applied, so with duplicate
     * names the last one wins.
     */
    @Override
    void fillUsernameAndPassword(RealmResults<User> userList, String latestName, PullDownEditText etUsername, PasswordClearEditText etPassword) {
        if (userList == null || etUsername == null || etPassword == null) {
            return;
        }
        if (userList.size() > 0) {
            for (User user : userList) {
                if (user.getName().equals(latestName)) {
                    etUsername.setText(user.getName());
                    etPassword.setText(user.getPassword());
                    setFillState(true);
                }
            }
        }
    }

    /**
     * Builds the request only when both fields and their text exist, showing the loading dialog
     * first. Values are trimmed, so " bob " is sent as "bob"; the isChild and protocol flags are
     * always 1.
     */
    @Override
    void setRequestParams(AppCompatEditText etUsername, AppCompatEditText etPassword) {
        if (etUsername != null && etUsername.getText() != null && etPassword != null && etPassword.getText() != null) {
            showLoadingDialog(null, false);
            mInfo = new LoginParamsInfo();
            mInfo.setUsername(etUsername.getText().toString().trim());
            mInfo.setPassword(etPassword.getText().toString().trim());
            mInfo.setIsChild(1);
            mInfo.setIsAcceptProtocol(1);
            setParamsInfo(mInfo);
        }
    }

    /**
     * Copies the three review flags and the avatar from the bean into the ehl preferences; unlike
     * LoginUtils.onNameReview it posts no event.
     */
    public void onNameReview(MemberBean bean) {
        SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_nick_name_review", bean.getIsNicknameReview());
        SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_full_name_review", bean.getIsFullnameReview());
        SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_face_name_review", bean.getIsFaceReview());
        SPUtils.putString(MyApplication.getAppContext(), "ehl", "is_face_image", bean.getMemberDetail().getAvatar());
    }

    @Override
    void setFillState(boolean isInFill) {
        this.isInFill = isInFill;
    }

    @Override
    boolean getFillState() {
        return isInFill;
    }

    /**
     * 设置自动登录
     */
    private void setAutoLogin() {
        // Set on every successful login, before the Realm save has finished.
        SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info"
                , "PREF_auto_login", true);
    }
}
