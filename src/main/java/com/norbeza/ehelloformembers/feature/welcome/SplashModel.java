/*
 * Sends the config request with the client name taken from SplashParamsInfo and turns the reply
 * into exactly one listener callback: success with the config data when the server code is 200,
 * otherwise a failure carrying a message. The call in flight is kept in mCall so
 * releaseNetworkResources can cancel it, and a cancelled call reports nothing.
 */
package com.norbeza.ehelloformembers.feature.welcome;

import androidx.annotation.NonNull;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.ConfigNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the app configuration (links, identities, grades, newest version) for this client.
 */
class SplashModel extends SplashContract.Model<SplashContract.Listener> {

    private Call<ConfigNetData> mCall;

    SplashModel(SplashContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        Map<String, String> params = new HashMap<>();
        // The info passed in must be a SplashParamsInfo; any other BaseParamsInfo makes this cast
        // throw ClassCastException.
        params.put("clientName", ((SplashParamsInfo) info).getClientName());
        // Each request replaces the stored call, so only the newest one can be cancelled on
        // release.
        mCall = RetrofitManager.getAPIService().getConfig(params);
        mCall.enqueue(new Callback<ConfigNetData>() {
            @Override
            public void onResponse(@NonNull Call<ConfigNetData> call, @NonNull Response<ConfigNetData> response) {
                // When the base check flags the response, or no listener is attached, the reply is
                // dropped without any callback.
                if (checkRetrofitResponseIsNull(response) || mListener == null) {
                    return;
                }
                ConfigNetData body = response.body();
                if (body == null) {
                    mListener.onFailure(R.string.error_get_config);
                } else if (body.getCode() == 200) {
                    mListener.onGetConfigSuccess(body.getData());
                } else {
                    mListener.onFailure(body.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ConfigNetData> call, @NonNull Throwable t) {
                // A call cancelled on release must not report back.
                if (call.isCanceled()) {
                    return;
                }
                // Transport errors that were not cancellations go to the base handler, along with
                // the config error text.
                onNetworkResponseFailed(t, R.string.error_get_config);
            }
        });
    }

    @Override
    protected void releaseNetworkResources() {
        if (mCall != null) {
            // Cancelling makes the callback's onFailure run with isCanceled true, so no failure is
            // reported afterwards.
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    public void destroy() {
        // This only drops the reference; cancelling the request is left to
        // releaseNetworkResources.
        mCall = null;
    }
}
