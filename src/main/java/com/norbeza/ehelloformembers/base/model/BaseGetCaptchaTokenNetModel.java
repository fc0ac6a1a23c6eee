/*
 * Runs the same captcha flow as the plain network model, but on the token-aware base below. The
 * request still compares the body code directly against 200 instead of passing it through
 * handleNetworkResponseCode. Success, server failure and transport failure each reach the listener
 * the same way as in that model.
 */
package com.norbeza.ehelloformembers.base.model;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.framework.IGetCaptchaListener;
import com.norbeza.ehelloformembers.data.bean.netData.CommonNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseGetCaptchaTokenNetModel<I extends IGetCaptchaListener> extends BaseTokenNetModelImpl<I> {

    public static final int REQUEST_GET_CAPTCHA = 0;

    public BaseGetCaptchaTokenNetModel(I listener) {
        super(listener);
    }

    protected void setRequestGetCaptcha(String mobile,String type) {
        // Skips the request, and any callback, when mobile or type is null or empty.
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
                // A true result from the base check stops handling before any listener callback.
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                if (response.body() != null && response.body().getCode() != 200) {
                    LogManagerProvider.d(TAG, response.body().getMsg());
                    if (mListener != null) {
                        mListener.onFailure(response.body().getMsg());
                    }
                    return;
                }

                // A null body falls through to success, because only a present body with a non-200
                // code is treated as failure.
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
