/*
 * Fetches a member's coupons over Retrofit with two kinds of request, valid coupons and the full
 * coupon list, each keyed by memberId. getRequest receives a CouponInfo and picks the request by
 * its type. Each asynchronous callback drops null or rejected responses and passes a good body to
 * the matching listener method. Network failures go to the base class with a shared error string.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCouponModel extends MyCouponContract.Model<MyCouponContract.Listener> {

    /**
     * Request types read by getRequest; the presenter asks for VALID first and for NO_VALID only
     * after VALID succeeds.
     */
    public static final int VALID=0;
    public static final int NO_VALID=1;

    public MyCouponModel(MyCouponContract.Listener listener) {
        super(listener);
    }

    @Override
    void requestValidInfo(HashMap<String, Integer> params) {
        // The call is enqueued, so the callback arrives later; no Call is kept, so it cannot be
        // cancelled from this class.
        RetrofitManager.getAPIService().getValidCouponInfo(params).enqueue(new
                Callback<MyValidCouponBean>() {
                    @Override
                    public void onResponse(Call<MyValidCouponBean> call, Response<MyValidCouponBean> response) {
                    // Base class check; when it returns true, the response is not processed
                    // further.
                    if (checkRetrofitResponseIsNull(response)) {
                        return;
                    }
                    // A null body ends here without reaching either the listener or the failure
                    // path.
                    if (response.body() != null){
                        // When the code check returns false, processing stops before the listener
                        // is told.
                        if (!handleNetworkResponseCode(response.body().getCode(),
                                response.body().getMsg())) {
                             return;
                        }
                        // The listener can be null, so it is checked before use.
                        if (null != mListener)
                            mListener.onValidCouponSuccess(response.body());
                        }
                    }
                    @Override
                    public void onFailure(Call<MyValidCouponBean> call, Throwable t) {
                        onNetworkResponseFailed(t, R.string.error_get_account);
                    }
                    });
    }

    @Override
    void requestNoValidInfo(HashMap<String, Integer> params) {
        // Same flow as requestValidInfo, but it uses another endpoint and reports through
        // onNoValidCouponSuccess.
        RetrofitManager.getAPIService().getCouponListInfo(params).enqueue(new
                Callback<MyValidCouponBean>() {
                    @Override
                    public void onResponse(Call<MyValidCouponBean> call, Response<MyValidCouponBean> response) {
                        if (checkRetrofitResponseIsNull(response)) {
                            return;
                        }
                        if (response.body() != null) {
                            if (!handleNetworkResponseCode(response.body().getCode(),
                                    response.body().getMsg())) {
                                return;
                            }
                            if (null != mListener)
                                mListener.onNoValidCouponSuccess(response.body());
                        }
                    }
                    @Override
                    public void onFailure(Call<MyValidCouponBean> call, Throwable t) {
                        onNetworkResponseFailed(t, R.string.error_get_account);
                    }
                });
    }
    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        // Only memberId is sent; for memberId 12 the map is {memberId=12}.
        HashMap<String, Integer> params = new HashMap<>();
        CouponInfo info = (CouponInfo) paramsInfo;
        params.put("memberId", info.getMemberId());
        // The two checks are independent; a request type other than 0 or 1 sends no request.
        if (info.getRequestType() == VALID) requestValidInfo(params);
        if (info.getRequestType() == NO_VALID) requestNoValidInfo(params);
    }

    /**
     * No retry is done for this model.
     */
    @Override
    protected void reRequest(Map<String, String> headers) {

    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void destroy() {

    }
}
