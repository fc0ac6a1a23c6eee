/*
 * Logs in again with the credentials held by the current user in UserManager, without the login
 * screen. requestLogin builds the form map, sends it through a LoginModel and, on success, starts
 * an asynchronous Realm save of the user. Whether that save succeeds or fails, the caller's
 * listener then gets the bean, and the review flags are stored and posted as a sticky EventBus
 * event. Model errors go straight to the listener, and release cancels a save still running.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import android.util.Log;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.mingyuechunqiu.agile.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {

    private RealmAsyncTask mTransaction;

    /**
     * 登录
     */
    public void requestLogin(final ILoginUtilsListener listener) {
        // With no listener, no request is sent.
        if(listener == null){
            return ;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", UserManager.INSTANCE.getCurrentUser().getLatestName());

        final String password = UserManager.INSTANCE.getCurrentUser().getPassword();
        // The password goes through StringUtils.encryMD5 before sending, while the raw value is
        // kept for the Realm save.
        map.put("password", StringUtils.encryMD5(password));
        map.put("isChild", "" + UserManager.INSTANCE.getCurrentUser().getUserType());
        map.put("isAcceptProtocol", "1");
        new LoginModel(new ILoginUtilsListener() {
            @Override
            public void onMemberLoginSuccess(final MemberBean bean) {
                // The username saved here comes from the bean, unlike the presenter, which saves
                // the typed one.
                mTransaction = RealmUtils.saveUserInfo(bean.getUsername(), password, bean.getToken(), 0, bean, true, new RealmUtils.OnExecuteRealmTransactionListener() {
                    @Override
                    public void onExecuteTransaction(Realm realm) {

                    }

                    @Override
                    public void onExecuteSuccess() {
                        startCallbackLogin(bean, listener);
                    }

                    @Override
                    public void onExecuteFailed(Throwable e) {
                        // A failed save still reports login success to the caller.
                        startCallbackLogin(bean, listener);
                    }
                });

                Log.i("xxx","LoginUtils");
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onFailure(errorMsg);
            }

            @Override
            public void onFailure(int errorId) {
                listener.onFailure(errorId);
            }
        }).requestMemberLogin(map);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mTransaction != null && !mTransaction.isCancelled()) {
            mTransaction.cancel();
        }
        mTransaction = null;
    }

    private void startCallbackLogin(MemberBean bean, ILoginUtilsListener listener) {
        if (listener == null) {
            return;
        }
        // The user type is set before the listener runs, so the listener already sees the new
        // value.
        UserManager.INSTANCE.getCurrentUser().setUserType(bean.getIsChild());
        listener.onMemberLoginSuccess(bean);
        //保存审核状态并通过EventBus发送
        onNameReview(bean);

    }

    public void onNameReview(MemberBean bean) {
        SPUtils.putBoolean(MyApplication.getAppContext(),"ehl","is_nick_name_review",bean.getIsNicknameReview());
        SPUtils.putBoolean(MyApplication.getAppContext(),"ehl","is_full_name_review",bean.getIsFullnameReview());
        SPUtils.putBoolean(MyApplication.getAppContext(),"ehl","is_face_name_review",bean.getIsFaceReview());
        SPUtils.putString(MyApplication.getAppContext(),"ehl","is_face_image",bean.getMemberDetail().getAvatar());
        LoginBeanEv nameEv = new LoginBeanEv();
        nameEv.setName(bean.getIsNicknameReview());
        nameEv.setFace(bean.getIsFaceReview());
        // Posted sticky, so subscribers that register later still receive the latest flags.
        EventBus.getDefault().postSticky(nameEv);

    }


    public interface ILoginUtilsListener extends LoginContract.Listener {
    }
}
