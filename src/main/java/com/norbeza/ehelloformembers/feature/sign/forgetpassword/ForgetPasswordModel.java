/*
 * Sends the two network requests of the forgot-password flow and reports the results to the
 * listener. getRequest receives a ForgetPasswordParamsInfo and dispatches on its request type,
 * either to the captcha request or to the reset request. The reset request flattens the info into
 * a form map and enqueues an asynchronous Retrofit call, whose callback turns the server code into
 * onFailure or onMemberForgetPasswordSuccess.
 */
package com.norbeza.ehelloformembers.feature.sign.forgetpassword;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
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

class ForgetPasswordModel extends ForgetPasswordContract.Model<ForgetPasswordContract.Listener> {

    /**
     * Request type for the password reset; type 0 means a captcha request.
     */
    static final int REQUEST_FORGET_PASSWORD = 1;

    private ForgetPasswordParamsInfo mInfo;

    ForgetPasswordModel(ForgetPasswordContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        mInfo = (ForgetPasswordParamsInfo) info;
        // Any other request type is ignored without a callback.
        if (mInfo.getRequestType() == 0) {
            setRequestGetCaptcha(mInfo.getUsername(), mInfo.getType());
        } else if (mInfo.getRequestType() == REQUEST_FORGET_PASSWORD) {
            setRequestForgetPasswordParams(mInfo);
        }
    }

    @Override
    void setRequestForgetPasswordParams(ForgetPasswordParamsInfo info) {
        // Empty fields are left out of the map; for example, the presenter never sets source, so
        // only username, password, captcha and type are sent. The password goes through
        // StringUtils.encryMD5 before it is sent.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(info.getUsername())) {
            map.put("username", info.getUsername());
        }
        if (!TextUtils.isEmpty(info.getPassword())) {
            map.put("password", StringUtils.encryMD5(info.getPassword()));
        }
        if (!TextUtils.isEmpty(info.getCaptcha())) {
            map.put("captcha", info.getCaptcha());
        }
        if (!TextUtils.isEmpty(info.getType())) {
            map.put("type", info.getType());
        }
        if (!TextUtils.isEmpty(info.getSource())) {
            map.put("source", info.getSource());
        }
        requestMemberForgetPassword(map);
    }

    @Override
    void requestMemberForgetPassword(Map<String, String> map) {
        RetrofitManager.getAPIService().getMemberForgetPassword(map).enqueue(new Callback<MemberNetData>() {

            @Override
            public void onResponse(Call<MemberNetData> call, Response<MemberNetData> response) {
                // If checkRetrofitResponseIsNull rejects the response, this method returns without
                // calling the listener.
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                // Any code other than 200 is a server-side failure, and its msg is logged and
                // forwarded; a 200 body yields the member taken from its data.
                if (response.body() != null && response.body().getCode() != 200) {
                    LogManagerProvider.d(TAG, response.body().getMsg());
                    if (mListener != null) {
                        mListener.onFailure(response.body().getMsg());
                    }
                    return;
                }
                if (response.body() != null) {
                    if (mListener != null) {
                        mListener.onMemberForgetPasswordSuccess(response.body().getData().getMember());
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberNetData> call, Throwable t) {
                // Transport failures are handed to onNetworkResponseFailed along with the
                // error_forget_password string.
                onNetworkResponseFailed(t, R.string.error_forget_password);
            }
        });
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    public void destroy() {
        mInfo = null;
    }
}
