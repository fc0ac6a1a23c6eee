/*
 * Sends a captcha request for a mobile number and reports the outcome to the model's listener. A
 * subclass calls setRequestGetCaptcha, which builds a two-entry form map and enqueues an
 * asynchronous Retrofit call. In the callback, a body code other than 200 goes to onFailure with
 * the server message. A transport error goes to the shared network-failure handler, and anything
 * else goes to onGetCaptchaSuccess.
 */
package com.norbeza.ehelloformembers.base.model;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.framework.IGetCaptchaListener;
import com.norbeza.ehelloformembers.data.bean.netData.CommonNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.base.model.BaseNetModel;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseGetCaptchaModel<I extends IGetCaptchaListener> extends BaseNetModel<I> {

    public static final int REQUEST_GET_CAPTCHA = 0;

    public BaseGetCaptchaModel(I listener) {
        super(listener);
    }

    /**
     * Does nothing when either argument is null or empty, so the listener gets no callback in that
     * case.
     */
    protected void setRequestGetCaptcha(String mobile,String type) {
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(type)) {//判断有无数据以及是否为空
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("type", type);
            requestGetCaptcha(map);
        }
    }

    private void requestGetCaptcha(Map<String, String> map) {
        RetrofitManager.getAPIService().getCaptcha(map).enqueue(new Callback<CommonNetData>() {
            @Override
            public void onResponse(Call<CommonNetData> call, Response<CommonNetData> response) {
                // A true result from the base check ends handling here, before any listener
                // callback below.
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                // Example: code 200 skips this block, while code 500 logs the message and passes
                // it to onFailure.
                if (response.body() != null && response.body().getCode() != 200) {
                    LogManagerProvider.d(TAG, response.body().getMsg());
                    if (mListener != null) {
                        mListener.onFailure(response.body().getMsg());
                    }
                    return;
                }

                // A null body also reaches this point, since only a present body with a non-200
                // code counts as failure.
                if (mListener != null) {
                    mListener.onGetCaptchaSuccess();
                }

            }

            @Override
            public void onFailure(Call<CommonNetData> call, Throwable throwable) {
                onNetworkResponseFailed(throwable, R.string.error_get_captcha);
            }
        });
    }

}
