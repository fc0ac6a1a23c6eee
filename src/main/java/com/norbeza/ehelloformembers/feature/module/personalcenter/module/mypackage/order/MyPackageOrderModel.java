/*
 * Sends this package's network requests for the order screen and reports their results back
 * through the listener. getRequest reads the request type on the params object, builds a parameter
 * map and starts one of three Retrofit calls: valid coupons, order creation or payment parameters.
 * Each call is enqueued, so it runs asynchronously. A response reaches the matching listener
 * method only when it passes checkRetrofitResponseIsNull and handleNetworkResponseCode. A failed
 * call goes to onNetworkResponseFailed instead.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.PaymentNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.experienceclass.choose.PaymentParamsInfo;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.CouponInfo;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPackageOrderModel extends MyPackageOrderContract.Model<MyPackageOrderContract.Listener>{


    /**
     * Package-private, so only code in this package, such as the presenter, can construct the
     * model.
     */
    MyPackageOrderModel(MyPackageOrderContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        // The request type is one of the presenter's TYPE_ constants. Each type is cast to the
        // params class the presenter pairs with it, so a mismatched pair throws
        // ClassCastException. A type other than 0, 1 or 2 starts no request.
        if (info.getRequestType() == MyPackageOrderPresenter.TYPE_COUPON){
            HashMap<String, Integer> params = new HashMap<>();
            params.put("memberId", ((CouponInfo) info).getMemberId());
            requestValidInfo(params);
        }else if (info.getRequestType() == MyPackageOrderPresenter.TYPE_ORDER){
            // The values are Object because this map mixes the token with the numeric id and price
            // fields.
            HashMap<String, Object> params = new HashMap<>();
            CreateOrderInfo paramsInfo = (CreateOrderInfo) info;
            params.put("token", paramsInfo.getToken());
            params.put("memberId",paramsInfo.getMemberId());
            params.put("packageId",paramsInfo.getPackageId());
            // A couponRecordId of 0 means no coupon was chosen, so the key is left out of the
            // request rather than sent as 0.
            if (paramsInfo.getCouponRecordId()!= 0){
                params.put("couponRecordId",paramsInfo.getCouponRecordId());
            }
            params.put("price",paramsInfo.getPrice());
            requestCreateOrderInfo(params);
        }else if (info.getRequestType() == MyPackageOrderPresenter.TYPE_PAYMENT){
            // Every value here is a String; the presenter converts the statement id to text before
            // it gets here.
            HashMap<String, String> params = new HashMap<>();
            PaymentParamsInfo paramsInfo = (PaymentParamsInfo) info;
            params.put("token", paramsInfo.getToken());
            params.put("statementId",paramsInfo.getStatementId());
            params.put("method",paramsInfo.getMethod());
            requestPaymentInfo(params);
        }

    }

    /**
     * This override and the three that follow are empty, so calling them has no effect.
     */
    @Override
    protected void reRequest(Map<String, String> params) {

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    void requestPackageInfo(Map<String, Integer> params) {

    }

    @Override
    void requestValidInfo(HashMap<String, Integer> params) {
        // The callbacks run later, after the HTTP call completes; this method itself returns
        // immediately.
        RetrofitManager.getAPIService().getValidCouponInfo(params)
                .enqueue(new Callback<MyValidCouponBean>() {
                    @Override
                    public void onResponse(Call<MyValidCouponBean> call, Response<MyValidCouponBean> response) {
                        if (checkRetrofitResponseIsNull(response)) {
                            return;
                        }
                        // The body null check runs first because getCode and getMsg would throw on
                        // a missing body. The listener is told of success only when
                        // handleNetworkResponseCode accepts the code and message.
                        if (response.body() != null && handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                            // A response that arrives after the listener is gone is dropped here.
                            if (mListener != null) {
                                mListener.onValidCouponSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyValidCouponBean> call, Throwable t) {
                        // All three calls report failure with the same string resource,
                        // R.string.error_get_account.
                        onNetworkResponseFailed(t, R.string.error_get_account);
                    }
                });
    }

    @Override
    void requestCreateOrderInfo(HashMap<String, Object> params) {
        RetrofitManager.getAPIService().getCreateOrderInfo(params)
                .enqueue(new Callback<CreateOrderBean>() {
                    @Override
                    public void onResponse(Call<CreateOrderBean> call, Response<CreateOrderBean> response) {
                        if (checkRetrofitResponseIsNull(response)) {
                            return;
                        }
                        if (response.body() != null && handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                            if (mListener != null) {
                                mListener.onCreateOrderSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateOrderBean> call, Throwable t) {
                        // This call prints the stack trace before taking the same failure path as
                        // the other two.
                        t.printStackTrace();
                        onNetworkResponseFailed(t, R.string.error_get_account);
                    }
                });
    }

    @Override
    void requestPaymentInfo(HashMap<String, String> params) {
        RetrofitManager.getAPIService().getPayment(params)
                .enqueue(new Callback<PaymentNetData>() {
                    @Override
                    public void onResponse(Call<PaymentNetData> call, Response<PaymentNetData> response) {
                        if (checkRetrofitResponseIsNull(response)) {
                            return;
                        }
                        if (response.body() != null && handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                            if (mListener != null) {
                                // Unlike the other two callbacks, this one passes only the data
                                // part of the body.
                                mListener.onGetPaymentSuccess(response.body().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentNetData> call, Throwable t) {
                        onNetworkResponseFailed(t, R.string.error_get_account);
                    }
                });
    }
}
