/*
 * Model for the experience-class screen that routes one of two request kinds to a lazily created
 * ExperienceClassDao. getRequest reads requestType from the params, stores it in mRequestType, and
 * starts either create-order or update-payment-info with a map that holds only the token.
 * reRequest sends the same kind again with a new map. Error codes are also checked so that an
 * expired product reaches the Listener.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo

/**
 * 描述:体验课管理类Model<br></br>
 */
class ExperienceClassModel(listener: ExperienceClassContract.Listener) : ExperienceClassContract.Model<ExperienceClassContract.Listener>(listener) {

    private var mDao: ExperienceClassDao? = null
    /**
     * -1 means no request has started yet, or destroy has run; reRequest then does nothing.
     */
    private var mRequestType = -1

    companion object {
        const val REQUEST_CREATE_ORDER = 0// 发送订单请求
        const val REQUEST_UPDATE_PAYMENT_INFO = 1// 更新支付信息请求
    }

    private object ResponseCodeConstants {
        const val CODE_PRODUCE_EXPIRED = 40003// 产品已过期
    }

    override fun setRequestCreateOrderParams(paramMap: MutableMap<String, String>?) {
        mDao?.setRequestCreateOrderParams(paramMap)
    }

    override fun requestCreateOrder(paramMap: MutableMap<String, String>?) {
        mDao?.requestCreateOrder(paramMap)
    }

    override fun setRequestUpdatePaymentInfo(paramMap: MutableMap<String, String>?) {
        mDao?.setRequestUpdatePaymentInfo(paramMap)
    }

    override fun requestUpdatePaymentInfo(paramMap: MutableMap<String, String>?) {
        mDao?.requestUpdatePaymentInfo(paramMap)
    }

    override fun destroy() {
        mDao = null
        mRequestType = -1
    }

    override fun getRequest(baseParamsInfo: BaseParamsInfo?) {
        if (mDao == null) {
            mDao = ExperienceClassDao(this)
            addDao(mDao!!)
        }
        mDao?.setCreateOrderParamsInfo(baseParamsInfo as ExperienceParamsInfo?)
        val paramMap = HashMap<String, String>()
        // A null params object or null token still sends the token key with an empty value.
        paramMap["token"] = (baseParamsInfo as ExperienceParamsInfo?)?.token
                ?: ""
        // A value other than 0 or 1 is stored but matches no branch, so nothing is sent. Example:
        // requestType 1 sends the token map to setRequestUpdatePaymentInfo, which adds userId.
        mRequestType = baseParamsInfo?.requestType ?: -1
        when (mRequestType) {
            REQUEST_CREATE_ORDER -> setRequestCreateOrderParams(paramMap)
            REQUEST_UPDATE_PAYMENT_INFO -> setRequestUpdatePaymentInfo(paramMap)
        }
    }

    override fun reRequest(paramMap: MutableMap<String, String>?) {
        when (mRequestType) {
            // Goes through the Dao's set methods, so the stored params are added to the new map
            // again before it is sent.
            REQUEST_CREATE_ORDER -> mDao?.setRequestCreateOrderParams(paramMap)
            REQUEST_UPDATE_PAYMENT_INFO -> mDao?.setRequestUpdatePaymentInfo(paramMap)
        }
    }

    override fun releaseNetworkResources() {
    }

    override fun callOnResponseError(networkErrorCode: Int, errorMsg: String?) {
        // Base handling runs first; code 40003 then also triggers onProduceExpired.
        super.callOnResponseError(networkErrorCode, errorMsg)
        if (networkErrorCode == ResponseCodeConstants.CODE_PRODUCE_EXPIRED) {
            mListener?.onProduceExpired()
        }
    }

}
