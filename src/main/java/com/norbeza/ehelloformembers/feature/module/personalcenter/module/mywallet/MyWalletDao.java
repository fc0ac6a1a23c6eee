package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.AccountStatementNetData;
import com.norbeza.ehelloformembers.data.bean.netData.CardStatementNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.base.model.part.dao.operation.remote.RetrofitCallDaoOperation;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the two statement requests through Retrofit and reports each outcome to the model's
 * callback. The model first supplies a StatementParamsInfo, and each set...Params method copies
 * pageSize, p and lastObjId from it into the map before enqueuing the call. A response is dropped
 * if the callback is gone, the response is null, or the body's code is rejected. Otherwise the
 * body's data goes to the listener. Both failures are reported with the same wallet error string.
 */
class MyWalletDao extends MyWalletContract.Dao<BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<MyWalletContract.Listener>> {

    /**
     * Null until setMyWalletParamsInfo is called and again after destroy; the set...Params methods
     * would throw while it is null.
     */
    private StatementParamsInfo mInfo;

    MyWalletDao(BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<MyWalletContract.Listener> callback) {
        super(callback);
    }

    @Override
    void setMyWalletParamsInfo(StatementParamsInfo info) {
        mInfo = info;
    }

    @Override
    public void setRequestAccountStatementParams(Map<String, String> map) {
        // The empty-string concatenation turns each value into text; for example, a page size of
        // 10 is sent as "10".
        map.put("pageSize", "" + mInfo.getPageSize());
        map.put("p", "" + mInfo.getP());
        map.put("lastObjId", "" + mInfo.getLastObjId());
        requestAccountStatement(map);
    }

    @Override
    public void requestAccountStatement(Map<String, String> map) {
        Call<AccountStatementNetData> call = RetrofitManager.getAPIService().getAccountStatement(map);
        call.enqueue(new Callback<AccountStatementNetData>() {

            @Override
            public void onResponse(Call<AccountStatementNetData> call, Response<AccountStatementNetData> response) {
                // The callback is checked again on each response because it may have been cleared
                // after the request was sent.
                if (mCallback == null || mCallback.checkRetrofitResponseIsNull(response)) {
                    return;
                }
                // A null body skips the code check but still reaches onExecuteResult, where the
                // null body stops delivery to the listener.
                if (response.body() != null && !mCallback.handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                    return;
                }
                // Delivery to the listener is handed to the callback, which supplies the listener
                // instance, possibly null.
                mCallback.onExecuteResult(listener -> {
                    if (listener != null && response.body() != null) {
                        listener.onGetAccountStatementSuccess(response.body().getData());
                    }
                });
            }

            @Override
            public void onFailure(Call<AccountStatementNetData> call, Throwable t) {
                if (mCallback == null) {
                    return;
                }
                mCallback.onNetworkResponseFailed(t, R.string.error_get_my_wallet);
            }
        });
        // Registers the enqueued call with the base DAO as a remote operation.
        addRemoteOperation(new RetrofitCallDaoOperation<AccountStatementNetData>(call));
    }

    @Override
    public void setRequestCardStatementParams(Map<String, String> map) {
        map.put("pageSize", "" + mInfo.getPageSize());
        map.put("p", "" + mInfo.getP());
        map.put("lastObjId", "" + mInfo.getLastObjId());
        requestCardStatement(map);
    }

    @Override
    public void requestCardStatement(Map<String, String> map) {
        RetrofitManager.getAPIService().getCardStatement(map).enqueue(new Callback<CardStatementNetData>() {
            @Override
            public void onResponse(Call<CardStatementNetData> call, Response<CardStatementNetData> response) {
                if (mCallback == null || mCallback.checkRetrofitResponseIsNull(response)) {
                    return;
                }
                if (response.body() != null && !mCallback.handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                    return;
                }
                mCallback.onExecuteResult(listener -> {
                    if (listener != null && response.body() != null) {
                        listener.onGetCardStatementSuccess(response.body().getData());
                    }
                });
            }

            @Override
            public void onFailure(Call<CardStatementNetData> call, Throwable t) {
                if (mCallback == null) {
                    return;
                }
                mCallback.onNetworkResponseFailed(t, R.string.error_get_my_wallet);
            }
        });
    }

    @Override
    protected void destroy() {
        // Drops the paging info; the model has to call setMyWalletParamsInfo again before the next
        // request.
        mInfo = null;
    }
}
