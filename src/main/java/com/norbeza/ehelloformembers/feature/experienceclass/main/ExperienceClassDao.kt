/*
 * Remote data access for the experience-class flow. It stores the ExperienceParamsInfo given by
 * the Model, fills request maps from it and sends two Retrofit calls asynchronously. The
 * create-order call fetches a member account statement and passes it to the Listener's
 * onGetCreateOrderSuccess when the callback accepts the response code. The update-payment-info
 * call only logs its outcome. Each setRequest method writes fields into the caller's map and then
 * calls its matching request method, so the params info must be set first; otherwise the values
 * become the text "null".
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netData.CommonNetData
import com.norbeza.ehelloformembers.data.bean.netData.MemberAccountStatementNetData
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述:体验课管理类Dao<br></br>
 */
class ExperienceClassDao(callback: BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<ExperienceClassContract.Listener>)
    : ExperienceClassContract.Dao<BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<ExperienceClassContract.Listener>>(callback) {

    /**
     * Set by setCreateOrderParamsInfo before either setRequest method runs, and cleared by
     * destroy.
     */
    private var mParamsInfo: ExperienceParamsInfo? = null

    override fun destroy() {
        mParamsInfo = null
    }

    fun setCreateOrderParamsInfo(paramsInfo: ExperienceParamsInfo?) {
        mParamsInfo = paramsInfo
    }

    override fun setRequestCreateOrderParams(paramMap: MutableMap<String, String>?) {
        // The string templates turn a null params object or null field into the four-letter text
        // "null", not a missing key.
        paramMap?.put("memberId", "${mParamsInfo?.memberId}")
        paramMap?.put("productId", "${mParamsInfo?.productId}")
        paramMap?.put("price", "${mParamsInfo?.price ?: null}")
        requestCreateOrder(paramMap)
    }

    override fun requestCreateOrder(paramMap: MutableMap<String, String>?) {
        // enqueue runs the call asynchronously. On Android, Retrofit delivers the callbacks on the
        // main thread.
        RetrofitManager.getAPIService().getMemberAccountStatement(paramMap)
                .enqueue(object : Callback<MemberAccountStatementNetData> {
                    override fun onResponse(call: Call<MemberAccountStatementNetData>, response: Response<MemberAccountStatementNetData>) {
                        // mCallback may be null by the time the response comes back; the result is
                        // then dropped.
                        if (null == mCallback) {
                            return
                        }
                        if (mCallback.checkRetrofitResponseIsNull(response)) {
                            return
                        }
                        // A missing body maps to code -1. The success listener runs only when
                        // handleNetworkResponseCode returns true.
                        if (mCallback.handleNetworkResponseCode(response.body()?.code ?: -1, response.body()?.msg)) {
                            // ResultOperation hands the Listener call to the callback, which
                            // supplies the listener; it may be null, hence it?.
                            mCallback.onExecuteResult(IBaseDao.ModelDaoCallback.ResultOperation<ExperienceClassContract.Listener> {
                                it?.onGetCreateOrderSuccess(response.body()?.data?.memberAccountStatement)
                            })
                        }
                    }

                    override fun onFailure(call: Call<MemberAccountStatementNetData>, t: Throwable) {
                        if (null == mCallback) {
                            return
                        }
                        // The throwable is passed on together with the create-order error string
                        // resource.
                        mCallback.onNetworkResponseFailed(t, R.string.error_get_create_order)
                    }
                })
    }

    override fun setRequestUpdatePaymentInfo(paramMap: MutableMap<String, String>?) {
        // The member ID goes under the key userId, taken from the same stored params info that
        // create-order uses.
        paramMap?.put("userId", "${mParamsInfo?.memberId}")
        requestUpdatePaymentInfo(paramMap)
    }

    override fun requestUpdatePaymentInfo(paramMap: MutableMap<String, String>?) {
        RetrofitManager.getAPIService().updatePaymentInfo(paramMap)
                .enqueue(object : Callback<CommonNetData> {
                    override fun onResponse(call: Call<CommonNetData>, response: Response<CommonNetData>) {
                        if (null == mCallback) {
                            return
                        }
                        if (mCallback.checkRetrofitResponseIsNull(response)) {
                            return
                        }
                        if (mCallback.handleNetworkResponseCode(response.body()?.code ?: -1, response.body()?.msg)) {
                            // On an accepted code only Retrofit's HTTP status message is logged;
                            // no Listener is called for this request.
                            LogManagerProvider.i("requestUpdatePaymentInfo", response.message())
                        }
                    }

                    override fun onFailure(call: Call<CommonNetData>, t: Throwable) {
                        // Failures are only logged, and unlike create-order this path does not
                        // check mCallback.
                        LogManagerProvider.e("requestUpdatePaymentInfo", t.message)
                    }

                })
    }
}
