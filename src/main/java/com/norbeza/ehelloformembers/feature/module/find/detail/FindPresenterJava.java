/*
 * Fetches contract notices and sends a contract's confirmation status using Retrofit with RxJava.
 * getContract logs in first, stores the returned token on the current user, then requests notices
 * by member id and passes the result to the onInterface callback. That callback must be set with
 * onSetInterface beforehand. getContractUp posts member id, contract id and confirmation status
 * with a token, shows the server's data string as a toast, and then runs the caller's Runnable.
 * Requests run on the io scheduler and results are handled on the main thread.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail;

import android.text.TextUtils;
import android.util.Log;

import com.norbeza.ehelloformembers.base.basezhf.RetrofitUtil;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class FindPresenterJava {
    private onInterface monInterface;
    private LoginUtils mLoginUtils;


    public void getContract() {
        // Created on first use and reused by later calls.
        if (mLoginUtils == null) {
            mLoginUtils = new LoginUtils();
        }
        mLoginUtils.requestLogin(new LoginUtils.ILoginUtilsListener() {
            @Override
            public void onMemberLoginSuccess(MemberBean memberBean) {
                // A null member or an empty token ends the flow here, so no notice request is made
                // and the callback never fires.
                if (memberBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(memberBean.getToken())) {
                    // The token is saved on the current user before the notice request is sent.
                    UserManager.INSTANCE.getCurrentUser().setToken(memberBean.getToken());

                    Log.i("zhf",memberBean.getId()+"");



                    HashMap<String, String> requestMap = new HashMap<>();
                    // The map is typed String to String, so the member id goes in as a String.
                    requestMap.put("memberId", memberBean.getId());

                    RetrofitUtil.getInstance(1).getApi().getFindNotifyInfo(requestMap)
                            .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                            .observeOn(AndroidSchedulers.mainThread()) // 最后在主线程中执行
                            .subscribe(new Observer<FindNotifyBean>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(FindNotifyBean findNotifyBean) {
                                    String msg = findNotifyBean.getMsg();
                                    List<FindNotifyBean.DataBean> data = findNotifyBean.getData();
                                    // Both branches hand the same bean to the callback; only the
                                    // log text differs between the no-contract and new-contract
                                    // cases.
                                    if (data.size()==0) {
                                        Log.i("zhf","暂无合同"+msg);
                                        monInterface.inter(findNotifyBean);
                                    }else{
                                        Log.i("zhf","有新的合同"+msg);
                                        monInterface .inter(findNotifyBean);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On a network error the callback is not called, so the caller
                                    // is not told the request ended.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                }

                            });
                }
            }

            // Both login failure overloads do nothing, so a failed login ends getContract without
            // notice.
            @Override
            public void onFailure(int csodeStatus) {

            }

            @Override
            public void onFailure(String ex) {

            }
        });




    }

    /**
     * The id string is parsed with Integer.valueOf, so "17" is sent as contractId 17, and every
     * map value is an Integer. The token travels as a separate argument, not inside the map.
     */
    public void getContractUp(String id, int memberId, int confirmStatus, String token, Runnable then) {
        HashMap<String, Integer> requestMap = new HashMap<>();
                requestMap.put("memberId", memberId);
                requestMap.put("contractId", Integer.valueOf(id));
                requestMap.put("confirmStatus", confirmStatus);

                RetrofitUtil.getInstance(1).getApi().getFindContractUpInfo(requestMap,token)
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 最后在主线程中执行
                .subscribe(new Observer<FindContractUpBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FindContractUpBean findContractUpBean) {
                        String data = findContractUpBean.getData();
                        ToastUtils.showToast(data);
                        // Runs after the toast, so the caller's follow-up sees the request already
                        // finished.
                        then.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The Runnable also runs on error, so the caller's continuation happens
                        // whether or not the update succeeded.
                        then.run();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    };

    /**
     * Receives the full notice response from getContract, whether or not it holds any contracts.
     */
    public interface onInterface {
        void inter(FindNotifyBean findNotifyBean);
    }

    public void onSetInterface(onInterface monInterface){
        this.monInterface = monInterface;
    }

}
