/*
 * Model for choosing a payment method. On the first getRequest it creates one
 * ChoosePaymentMethodDao and registers it through addDao. It then hands the Dao the
 * PaymentParamsInfo and starts a request with a map that holds only the token. Later calls pass
 * their maps straight to that Dao.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo

/**
 * 描述:选择支付方式Model<br></br>
 */
class ChoosePaymentMethodModel(listener: ChoosePaymentMethodContract.Listener) : ChoosePaymentMethodContract.Model<ChoosePaymentMethodContract.Listener>(listener) {

    /**
     * Created on the first getRequest. Until then, and again after destroy, every forwarding
     * method does nothing because of the safe calls.
     */
    private var mDao: ChoosePaymentMethodDao? = null

    override fun destroy() {
        mDao = null
    }

    override fun getRequest(baseParamsInfo: BaseParamsInfo?) {
        if (mDao == null) {
            mDao = ChoosePaymentMethodDao(this)
            addDao(mDao!!)
        }
        // Callers must pass a PaymentParamsInfo or null; any other BaseParamsInfo subtype throws
        // ClassCastException here.
        mDao?.setPaymentParamsInfo(baseParamsInfo as PaymentParamsInfo?)
        val paramMap = HashMap<String, String>()
        // A null params object or a null token still puts the token key in the map, with an empty
        // string as its value.
        paramMap["token"] = (baseParamsInfo as PaymentParamsInfo?)?.token
                ?: ""
        setRequestPaymentParams(paramMap)
    }

    override fun reRequest(paramMap: MutableMap<String, String>?) {
        mDao?.setRequestPaymentParams(paramMap)
    }

    override fun setRequestPaymentParams(paramMap: MutableMap<String, String>?) {
        mDao?.setRequestPaymentParams(paramMap)
    }

    override fun requestPayment(paramMap: MutableMap<String, String>?) {
        mDao?.requestPayment(paramMap)
    }

    override fun releaseNetworkResources() {
    }

}
