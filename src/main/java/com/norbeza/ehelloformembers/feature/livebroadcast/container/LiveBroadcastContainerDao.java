/*
 * Validates the request fields, turns them into a string map and sends the map through a Retrofit
 * call that runs asynchronously. Every outcome is routed through the inherited mCallback. A
 * transport failure or a response without data goes to onNetworkResponseFailed with the same error
 * string. A response that passes all checks is delivered to the listener through onExecuteResult.
 * The call is also registered with the base DAO as a remote operation once it has been enqueued.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.LiveBroadcastNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.base.model.part.dao.operation.remote.RetrofitCallDaoOperation;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LiveBroadcastContainerDao extends LiveBroadcastContainerContract.Dao<BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<LiveBroadcastContainerContract.Listener>> {


    LiveBroadcastContainerDao(BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<LiveBroadcastContainerContract.Listener> modelDaoRetrofitCallback) {
        super(modelDaoRetrofitCallback);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void setRequestLiveBroadcast(LiveBroadcastParamsInfo paramsInfo) {
        Map<String, String> paramsMap = new HashMap<>();
        // If the token, source or roomId is null or empty, the method returns without sending
        // anything and the callback is never invoked.
        if (TextUtils.isEmpty(paramsInfo.getToken())
                || TextUtils.isEmpty(paramsInfo.getSource())
                || TextUtils.isEmpty(paramsInfo.getRoomId())) {
            return;
        }
        paramsMap.put("token", paramsInfo.getToken());
        // The ints are appended to an empty string, so a userType of 2 is sent as "2". classTool
        // is converted the same way.
        paramsMap.put("userType", paramsInfo.getUserType() +"");
        // The map always carries the literal value here, even though a non-empty source in
        // paramsInfo is still required by the check above.
        paramsMap.put("source", "android");
        paramsMap.put("roomId", paramsInfo.getRoomId());
        paramsMap.put("classTool", paramsInfo.getClassTool() + "");
        requestLiveBroadcast(paramsMap);
    }

    @Override
    public void requestLiveBroadcast(Map<String, String> params) {
        Call<LiveBroadcastNetData> call = RetrofitManager.getAPIService().getLiveBroadcast(params);
        // enqueue returns at once, and the response is handled later in one of the two callbacks
        // below.
        call.enqueue(new Callback<LiveBroadcastNetData>() {

            @Override
            public void onResponse(Call<LiveBroadcastNetData> call, Response<LiveBroadcastNetData> response) {
                // Both callbacks return early when mCallback is null, so no result or error is
                // reported.
                if (mCallback == null) {
                    return;
                }
                if (mCallback.checkRetrofitResponseIsNull(response)) {
                    return;
                }
                // A false result from handleNetworkResponseCode means the code was not accepted,
                // so processing stops without delivering data.
                if (response.body() != null && !mCallback.handleNetworkResponseCode(
                        response.body().getCode(), response.body().getMsg())) {
                    return;
                }
                // A body with null data is reported as a failure rather than passed on as a null
                // bean.
                if (response.body() != null && response.body().getData() == null) {
                    mCallback.onNetworkResponseFailed(new IllegalStateException("Response data is missing"),
                            R.string.error_get_live_broadcast);
                    return;
                }
                mCallback.onExecuteResult(listener -> {
                    if (listener != null && response.body() != null) {
                        // getData() was checked above, so a body reaching here has data.
                        listener.onGetLiveBroadcast(response.body().getData().getLive());
                    }
                });
            }

            @Override
            public void onFailure(Call<LiveBroadcastNetData> call, Throwable throwable) {
                if (mCallback == null) {
                    return;
                }
                mCallback.onNetworkResponseFailed(throwable, R.string.error_get_live_broadcast);
            }
        });
        // Runs after enqueue, so the call is already in flight when it is handed to
        // RetrofitCallDaoOperation.
        addRemoteOperation(new RetrofitCallDaoOperation(call));
    }
}
