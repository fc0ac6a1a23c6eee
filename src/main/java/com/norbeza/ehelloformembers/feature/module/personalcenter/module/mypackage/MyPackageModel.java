/*
 * Fetches the package list for a member through the Retrofit API service and passes a successful
 * body to the listener's onPackageSuccess; failures go to the base class's failure handling.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import android.util.Log;

import androidx.annotation.Nullable;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPackageModel extends MyPackageContract.Model<MyPackageContract.Listener> {

    MyPackageModel(@Nullable MyPackageContract.Listener listener) {
        super(listener);
    }
    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void reRequest(Map<String, String> map) {

    }
    @Override
    void requestPackageInfo(Map<String, Integer> paramsMap) {
        // enqueue runs the call asynchronously, so this method returns before either callback.
        RetrofitManager.getAPIService().getPackagelistInfo(paramsMap).enqueue(new Callback<PackageBean>() {
            @Override
            public void onResponse(Call<PackageBean> call, Response<PackageBean> response) {
                // The response is dropped at each check, for a null response, a null body or a
                // code that handleNetworkResponseCode rejects; the listener is reached only when
                // all pass and it is not null.
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                if(response.body() != null) {
                    if (!handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onPackageSuccess(response.body());
                    }
                }
            }
            @Override
            public void onFailure(Call<PackageBean> call, Throwable t) {
                t.printStackTrace();
                Log.i("xxx","S:"+ t.toString());
                // error_get_account is the message passed along with the failure.
                onNetworkResponseFailed(t,R.string.error_get_account);
            }

        });
    }
    @Override
    protected void getRequest(BaseParamsInfo baseParamsInfo) {
        // Only a PackageInfo can be passed here; any other BaseParamsInfo throws
        // ClassCastException.
        PackageInfo info = (PackageInfo) baseParamsInfo;
        HashMap<String,Integer> memberMap = new HashMap<>();
        memberMap.put("memberId",info.getMemberId());
        requestPackageInfo(memberMap);
    }
}
