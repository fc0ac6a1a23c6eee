/*
 * Drives the experience-class purchase screen: it formats prices, creates an order and launches
 * Alipay or WeChat payment. Each request is an ExperienceParamsInfo with a requestType (0 creates
 * an order, 1 updates payment info after paying) that is handed off through paramsInfo. The model
 * answers through the listener built in initModel, which dismisses the loading dialog, clears the
 * startCreateOrder guard and moves the view on. A PayEngine is created lazily on the first
 * requestCallPayment. An Alipay success triggers the payment-info update and flags the purchase on
 * the activity's shared MainViewModel.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main

import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData
import com.norbeza.ehelloformembers.data.bean.netBean.MemberAccountStatementBean
import com.norbeza.ehelloformembers.data.database.UserManager
import com.norbeza.ehelloformembers.feature.experienceclass.pay.IPayEngine
import com.norbeza.ehelloformembers.feature.experienceclass.pay.PayEngine
import com.norbeza.ehelloformembers.feature.main.MainViewModel
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider

import io.reactivex.functions.Consumer

class ExperienceClassPresenter : ExperienceClassContract.Presenter<ExperienceClassContract.View<*>,
        ExperienceClassContract.Model<ExperienceClassContract.Listener>>() {

    private var mPayEngine: IPayEngine? = null
    /**
     * Guards against duplicate order creation: set when a request starts and cleared only by the
     * listener's success and failure callbacks and by release, so taps while a request is pending
     * are ignored.
     */
    private var startCreateOrder = false//是否开始创建订单

    override fun initModel(): ExperienceClassContract.Model<ExperienceClassContract.Listener> {
        return ExperienceClassModel(object : ExperienceClassContract.Listener {
            // Confirming the dialog asks the view to request the advertisement again; nothing is
            // shown when the view or its context is gone.
            override fun onProduceExpired() {
                if (!checkViewRefIsNull()) {
                    mViewRef.get()?.currentContext?.let {
                        AlertDialog.Builder(mViewRef.get()!!.currentContext)
                                .setMessage("产品已过期，请点击确定刷新")
                                .setPositiveButton(R.string.confirm) { _, _ ->
                                    mViewRef.get()?.reRequestAdvertisement()
                                }
                                .show()
                    }
                }
            }

            override fun onGetCreateOrderSuccess(bean: MemberAccountStatementBean?) {
                dismissLoadingDialog()
                startCreateOrder = false
                // A success callback without a body is treated as a failure; otherwise the order
                // id opens the payment-method page.
                if (bean == null) {
                    showToast(R.string.error_get_create_order)
                    return
                }
                mViewRef.get()?.startChoosePaymentMethodPage(bean.id)
            }

            override fun onFailure(msg: String?) {
                showToastAndDismissLoadingDialog(msg)
                startCreateOrder = false
            }

            override fun onFailure(stringResourceId: Int) {
                showToastAndDismissLoadingDialog(stringResourceId)
                startCreateOrder = false
            }
        })
    }

    override fun disconnectNet() {
        dismissLoadingDialog()
    }

    /**
     * Strikes through the last price.length characters of the formatted text, so the price must
     * end the string; e.g. formatted text of length 10 with price "19.9" gets the span from 6 to
     * 10. A null price formats as empty and the span covers nothing.
     */
    override fun getOriginalPrice(price: String?): SpannableString {
        val originalPrice = mViewRef.get()?.currentContext?.getString(R.string.fill_original_price, price ?: "") ?: ""
        val span = SpannableString(originalPrice)
        span.setSpan(StrikethroughSpan(), originalPrice.length - (price?.length ?: 0),
                originalPrice.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        return span
    }

    override fun requestModel(info: BaseParamsInfo) {
        mModel.paramsInfo = info
    }

    override fun requestCreateOrder(productId: Int, price: String) {
        if (startCreateOrder) return
        startCreateOrder = true
        mViewRef.get()?.showLoadingDialog(R.id.fl_experience_class_container, null)
        val info = ExperienceParamsInfo()
        info.requestType = 0//创建订单
        info.memberId = UserManager.currentUser.id

        info.token = token

        info.productId = productId
        info.price = price
        paramsInfo = info
    }

    /**
     * Enlarges the integer part to 30 dp: for price "19.90" the dot is at 2, so the span starts
     * where the price starts and covers "19". With no dot, or a dot in first place, the text stays
     * plain.
     */
    override fun getActualPrice(price: String?): SpannableString {
        val originalPrice = mViewRef.get()?.currentContext?.getString(R.string.fill_price, price ?: "") ?: ""
        val span = SpannableString(originalPrice)
        val index = price?.indexOf(".") ?: -1

        if (index > 0) {
            val sizeSpan = AbsoluteSizeSpan(30, true)
            val start = originalPrice.length - (price?.length ?: 0)
            span.setSpan(sizeSpan, start, start + index, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return span
    }


    /**
     * Created lazily so one PayEngine serves every later payment until release drops it.
     */
    override fun requestCallPayment(paymentMethod: String?, data: PaymentDataNetData?) {
        if(mPayEngine == null){
            mPayEngine = PayEngine()
        }
        callPayment(paymentMethod, data)
    }

    private fun callPayment(paymentMethod: String?, data: PaymentDataNetData?) {
        when (paymentMethod) {
            PayEngine.PaymentMethodConstants.PAY_METHOD_ALIPAY -> mPayEngine?.callAlipay(data?.aliPayParams, mViewRef.get()?.mainActivity, Consumer {
                // The result arrives asynchronously, so the activity is checked again before it is
                // used; the activity-scoped MainViewModel then lets the main page observe the
                // purchase.
                if (mViewRef != null && mViewRef.get()?.mainActivity != null) {
                    val d = mPayEngine?.handleAlipayResult(it, mViewRef.get()?.mainActivity)
                    if (d?:false) {
                        requestUpdatePaymentInfo()
                        //通知主页购买成功
                        val mainViewModel = ViewModelProviders.of(mViewRef.get()!!.mainActivity)
                                .get(MainViewModel::class.java)
                        mainViewModel.hasPurchasedAdvertisement.value = true
                    } else {
                        showToast(R.string.error_pay_experience_class)
                    }
                }
            }, Consumer {
                LogManagerProvider.e("callAlipay", it?.message)
            })
            // The WeChat call gives no result here; PayEngine.handleWxpayResult is what broadcasts
            // the outcome. A paymentMethod matching neither constant does nothing.
            PayEngine.PaymentMethodConstants.PAY_METHOD_WXPAY ->
                mPayEngine?.callWxpay(mViewRef.get()?.mainActivity,
                        data?.wxPayParams)
        }
    }

    override fun requestUpdatePaymentInfo() {
        val info = ExperienceParamsInfo()
        info.requestType = 1//支付后更新支付信息
        info.memberId = UserManager.currentUser.id

        info.token = token

        paramsInfo = info
    }

    /**
     * Resets so a later requestCallPayment builds a new PayEngine and order creation is allowed
     * again.
     */
    override fun release() {
        mPayEngine = null
        startCreateOrder = false
    }
}
