/*
 * Requests payment data for a statement over Retrofit and forwards the outcome to the presenter
 * through the model callback. `setPaymentParamsInfo` stores the statement and method.
 * `setRequestPaymentParams` copies them into the request map and sends the request. The
 * asynchronous result then passes through null, response and code checks before reaching
 * `Listener.onGetPaymentSuccess`.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netData.PaymentNetData
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ChoosePaymentMethodDao
 *
 * 选择支付方式dao
 */
class ChoosePaymentMethodDao(callback: BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<ChoosePaymentMethodContract.Listener>) :
    ChoosePaymentMethodContract.Dao<BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<ChoosePaymentMethodContract.Listener>>(callback) {

    /**
     * Read only in `setRequestPaymentParams`. It is set by `setPaymentParamsInfo` and cleared by
     * `destroy`.
     */
    private var mPaymentInfo: PaymentParamsInfo? = null  //支付参数信息

    override fun destroy() {
        mPaymentInfo = null
    }

    override fun setRequestPaymentParams(paramMap: MutableMap<String, String>?) {
        // A null map skips both puts, and `requestPayment` still receives the null map.
        paramMap?.put("statementId", mPaymentInfo?.statementId.toString())
        paramMap?.put("method", mPaymentInfo?.method ?: "")
        requestPayment(paramMap)
    }

    override fun requestPayment(paramMap: MutableMap<String, String>?) {
        RetrofitManager.getAPIService()
            .getPayment(paramMap)
            .enqueue(object : Callback<PaymentNetData> {
                override fun onResponse(call: Call<PaymentNetData>, response: Response<PaymentNetData>) {
                    if (null == mCallback) {
                        return
                    }
                    if (mCallback.checkRetrofitResponseIsNull(response)) {
                        return
                    }
                    // A missing body gives code -1 and a null message. The request stops here
                    // unless `handleNetworkResponseCode` accepts the code.
                    if (!mCallback.handleNetworkResponseCode(response.body()?.code ?: -1, response.body()?.msg)) {
                        return
                    }
                    // `onExecuteResult` decides whether `operate` runs with the listener. The
                    // listener may be null, and the `?.` call covers that case.
                    mCallback.onExecuteResult(object : IBaseDao.ModelDaoCallback.ResultOperation<ChoosePaymentMethodContract.Listener> {
                        override fun operate(listener: ChoosePaymentMethodContract.Listener?) {
                            listener?.onGetPaymentSuccess(response.body()?.data)
                        }
                    })
                }

                override fun onFailure(call: Call<PaymentNetData>, t: Throwable) {
                    if (null == mCallback) {
                        return
                    }
                    // Failures go to the callback with the `error_get_payment` string resource as
                    // their message.
                    mCallback.onNetworkResponseFailed(t, R.string.error_get_payment)
                }
            })
    }

    /**
     * 设置支付参数信息
     *
     * @param info 支付参数信息
     */
    fun setPaymentParamsInfo(info: PaymentParamsInfo?) {
        // This must be called before `setRequestPaymentParams`, or the statement and method are
        // sent as their null fallbacks.
        mPaymentInfo = info
    }
}
