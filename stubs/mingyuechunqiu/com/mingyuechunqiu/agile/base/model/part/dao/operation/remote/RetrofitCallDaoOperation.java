package com.mingyuechunqiu.agile.base.model.part.dao.operation.remote;

import retrofit2.Call;

/**
 * Stand-in for the Agile framework's RetrofitCallDaoOperation (not served here): a running
 * Retrofit call a DAO keeps so it can cancel it when released.
 */
public class RetrofitCallDaoOperation<T> {

    private final Call<T> mCall;

    public RetrofitCallDaoOperation(Call<T> call) {
        mCall = call;
    }

    public void cancel() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
