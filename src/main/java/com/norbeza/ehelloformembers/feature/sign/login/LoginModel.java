/*
 * Builds the member-login request and sends it asynchronously with Retrofit. getRequest casts the
 * incoming parameters to LoginParamsInfo and passes them to setRequestLoginParams. That method
 * assembles a string map, hashing the password, and calls requestMemberLogin. On a response with
 * code 200, the member's token is saved to shared preferences under "ehl"/"usertoken" before the
 * listener receives the member. Other codes send the server message to the listener's onFailure.
 * Transport errors go to onNetworkResponseFailed.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.bean.netData.MemberNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginModel extends LoginContract.Model<LoginContract.Listener> {

    /**
     * Holds the last parameters passed to getRequest until destroy clears it.
     */
    private LoginParamsInfo mInfo;

    LoginModel(LoginContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        // Any BaseParamsInfo that is not a LoginParamsInfo throws ClassCastException here.
        mInfo = (LoginParamsInfo) info;
        setRequestLoginParams(mInfo);
    }

    @Override
    protected void releaseNetworkResources() {
    }

    @Override
    void setRequestLoginParams(LoginParamsInfo info) {
        Map<String, String> params = new HashMap<>();
        // An empty username or password is left out of the map rather than sent as an empty value.
        if (!TextUtils.isEmpty(info.getUsername())) {
            params.put("username", info.getUsername());
        }
        if (!TextUtils.isEmpty(info.getPassword())) {
            // Only the StringUtils.encryMD5 result of the password is put in the map, never the
            // plain text.
            params.put("password", StringUtils.encryMD5(info.getPassword()));
        }
        // Both flags are always sent, turned into text by string concatenation (e.g. true becomes
        // "true").
        params.put("isChild",
                info.getIsChild() + "");
        params.put("isAcceptProtocol",
                info.getIsAcceptProtocol() + "");
        requestMemberLogin(params);
    }

    @Override
    void requestMemberLogin(Map<String, String> params) {
        RetrofitManager.getAPIService().getMemberLogin(
                params).enqueue(new Callback<MemberNetData>() {
            @Override
            public void onResponse(Call<MemberNetData> call, Response<MemberNetData> response) {
                // Returns early when the base class helper reports an unusable response.
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                if (response.body() == null || response.body().getCode() == 200) {//请求成功
                    if (response.body() != null && mListener != null) {
                        // The token is stored before onMemberLoginSuccess, so it is already saved
                        // when the listener reacts.
                        String userToken = response.body().getData().getMember().getToken();//保存用户token
                        SPUtils.putString(MyApplication.getAppContext(), "ehl",
                                "usertoken", userToken);
                        mListener.onMemberLoginSuccess(response.body().getData().getMember());//登录成功
                    }
                } else {//登录失败
                    // The server's message is logged and passed to the listener unchanged as the
                    // failure text.
                    LogManagerProvider.d(TAG, response.body().getMsg());
                    if (mListener != null) {
                        mListener.onFailure(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberNetData> call, Throwable t) {
                // Delegates transport failures to the base model, with R.string.error_login as the
                // message resource.
                onNetworkResponseFailed(t, R.string.error_login);
            }
        });
    }

    @Override
    public void destroy() {
        mInfo = null;
    }
}
