/*
 * Declares what the presenter needs from a payment engine: Alipay launching reports its raw result
 * string or error through the given consumers, WeChat launching returns nothing, and each provider
 * has its own result handler. release comes from IBasePresenterEngine.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.pay

import android.app.Activity

import com.norbeza.ehelloformembers.data.bean.netBean.WxPaymentBean
import com.mingyuechunqiu.agile.base.presenter.engine.IBasePresenterEngine
import com.tencent.mm.opensdk.modelbase.BaseResp

import io.reactivex.functions.Consumer

/**
 * <pre>
 *     desc  : 支付引擎类
 * </pre>
 */
interface IPayEngine : IBasePresenterEngine {

    fun callAlipay(orderInfo: String?, activity: Activity?,
                   nextConsumer: Consumer<String?>,
                   errorConsumer: Consumer<in Throwable?>)

    fun callWxpay(activity: Activity?,wxPaymentBean: WxPaymentBean?)

    fun handleAlipayResult(result: String?, activity: Activity?): Boolean

    fun handleWxpayResult(response: BaseResp?, activity: Activity?)
}
