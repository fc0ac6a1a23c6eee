/*
 * Wraps the Alipay and WeChat payment SDKs. callAlipay runs the blocking PayTask.payV2 on a new
 * thread and delivers its result as a string on the main thread. handleAlipayResult then rewrites
 * that string into JSON to find the result entry. callWxpay builds and sends a PayReq, and
 * handleWxpayResult turns the WeChat response into a local broadcast that PaymentResultReceiver
 * picks up. The Alipay subscription is kept so release can dispose it.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.pay

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.WxPaymentBean
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider
import com.mingyuechunqiu.agile.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class PayEngine : IPayEngine {

    private var mAliDisposable: Disposable? = null

    override fun callAlipay(orderInfo: String?, activity: Activity?,
                            nextConsumer: Consumer<String?>,
                            errorConsumer: Consumer<in Throwable?>) {
        // With empty orderInfo or no activity nothing is started and neither consumer is ever
        // called.
        if (!TextUtils.isEmpty(orderInfo) && activity != null) {
            mAliDisposable = Observable.create<String> {
                val alipay = PayTask(activity)
                val result = alipay.payV2(orderInfo, true)
                // The SDK's result is passed on as its toString text, which resolveAlipayResult
                // later parses.
                it.onNext(result.toString())
            }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nextConsumer, errorConsumer)
        }
    }

    /**
     * Success is decided by searching the parsed result entry's text for "9000", the value named
     * ALIPAY_RESULT_INFO_SUCCESS; a parse failure puts the exception message there instead. A
     * success also records a buy_success analytics event.
     */
    override fun handleAlipayResult(result: String?, activity: Activity?): Boolean {
        if (result != null && activity != null) {
            val (resultStatus, resolveResult) = resolveAlipayResult(result)
            if (resolveResult.indexOf("9000") != -1) {
                MobclickAgent.onEvent(MyApplication.getAppContext(),"buy_success")
                return true
            }
        }
        return false
    }

    override fun callWxpay(activity: Activity?,wxPaymentBean: WxPaymentBean?) {
        val req = PayReq()
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", false)
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER")

        // The installed check runs before the payment bean is checked, so a missing app is
        // reported even when the bean is null.
        if (!msgApi.isWXAppInstalled) {
            ToastUtils.showToast("您没有安装微信，无法调起微信支付")
            return
        }
        if(wxPaymentBean == null){
            ToastUtils.showToast(R.string.agile_error_set_params)
            return
        }

        req.appId = wxPaymentBean.appId //公众账号APPID
        req.partnerId = wxPaymentBean.partnerId //商户号
        req.prepayId = wxPaymentBean.prepayId //预支付交易会话ID
        req.packageValue = wxPaymentBean.packageValue //扩展字段 "Sign=WXPay"
        req.nonceStr = wxPaymentBean.nonceStr //随机字符串
        req.timeStamp = wxPaymentBean.timeStamp //时间戳
        req.sign = wxPaymentBean.sign //签名

        // A false return only means the request could not be handed to WeChat; it says nothing
        // about the payment outcome.
        val ret = msgApi.sendReq(req)
        if (!ret) {
            ToastUtils.showToast(R.string.error_wxpay_call_failed)
        }
    }

    override fun handleWxpayResult(response: BaseResp?, activity: Activity?) {
        if (response == null || activity == null) return
        if (response.type != 5) return//微信支付
        // Codes 0, -2 and -4 broadcast a success or failure to PaymentResultReceiver; -1 and any
        // other code are only logged with the SDK's error text, so no listener hears about them.
        val result: String? = when (response.errCode) {
            0 -> {
                MobclickAgent.onEvent(MyApplication.getAppContext(),"buy_success")
                //通知主页购买成功
                val intent = Intent(PaymentResultReceiver.PAYMENT_RESULT_RECEIVER)
                intent.putExtra(PaymentResultReceiver.PAYMENT_RESULT_TYPE,
                        PaymentResultReceiver.PAYMENT_RESULT_TYPE_SUCCESS)
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent)
                "成功"
            }
            -1 -> response.errStr

            -2 -> {
                val intent = Intent(PaymentResultReceiver.PAYMENT_RESULT_RECEIVER)
                intent.putExtra(PaymentResultReceiver.PAYMENT_RESULT_TYPE,
                        PaymentResultReceiver.PAYMENT_RESULT_TYPE_FAILURE)
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent)
                "您已取消支付"
            }

            -4 -> {
                val intent = Intent(PaymentResultReceiver.PAYMENT_RESULT_RECEIVER)
                intent.putExtra(PaymentResultReceiver.PAYMENT_RESULT_TYPE,
                        PaymentResultReceiver.PAYMENT_RESULT_TYPE_FAILURE)
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent)
                "支付被拒绝"
            }
            else -> response.errStr
        }
        LogManagerProvider.i("handleWxpayResult", result)
    }

    /**
     * Disposing stops a pending Alipay result from reaching the consumers after teardown.
     */
    override fun release() {
        mAliDisposable?.also {
            if (!it.isDisposed) it.dispose()
        }
        mAliDisposable = null
    }

    /**
     * 处理支付宝回调结果
     *
     * @param result 返回的支付宝结果集合
     * @return 返回一组键值对集合：resultStatus，result
     */
    private fun resolveAlipayResult(result: String?): Pair<Int, String> {
        // Turns key=value text into JSON by quoting each known key and replacing its = with a
        // colon. For resultStatus=9000, index points at r and index+12 at =. Inserting a quote
        // before = and then one before r shifts = to startIndex+2, which becomes a colon, giving
        // "resultStatus":9000.
        val stringBuilder = StringBuilder(result)

        var resultStatus = -1

        var index = stringBuilder.indexOf("resultStatus=")
        if (index != -1) {
            var startIndex = index + 12
            stringBuilder.insert(startIndex, "\"")//在键名后添加双引号
                    .insert(index, "\"")//在键名前添加双引号
                    .replace(startIndex + 2, startIndex + 3, ":")
        }

        index = stringBuilder.indexOf("result=")
        if (index != -1) {
            var startIndex = index + 6
            stringBuilder.insert(startIndex, "\"")//在键名后添加双引号
                    .insert(index, "\"")//在键名前添加双引号
                    .replace(startIndex + 2, startIndex + 3, ":")
        }

        index = stringBuilder.indexOf("memo=")
        if (index != -1) {
            var startIndex = index + 4
            stringBuilder.insert(startIndex, "\"")//在键名后添加双引号
                    .insert(index, "\"")//在键名前添加双引号
            var end = ":"
            // An empty memo at the end, by now memo"=}, gets an empty string value so the JSON
            // stays well formed: memo=} becomes "memo":""}.
            val emptyResultIndex = stringBuilder.indexOf("memo\"=}")
            if (emptyResultIndex != -1) {
                end = ":\"\""
            }
            stringBuilder.replace(startIndex + 2, startIndex + 3, end)
        }

        var resolveResult: String
        // If parsing or lookup fails, resultStatus stays -1 and the exception message takes the
        // place of the result text.
        try {
            val jsonObject = JSONObject(stringBuilder.toString())

            resultStatus = jsonObject.getInt("resultStatus")
            resolveResult = jsonObject.getString("result")
        } catch (e: Exception) {
            LogManagerProvider.e("handleAlipayResult", e.message)
            resolveResult = e.message ?: "未知异常"
        }
        return Pair<Int, String>(resultStatus, resolveResult)
    }

    //支付方式
    object PaymentMethodConstants {
        /**
         * These strings are matched against the paymentMethod passed to the presenter's
         * requestCallPayment.
         */
        const val PAY_METHOD_ALIPAY = "aliPay"
        const val PAY_METHOD_WXPAY = "wxPay"
    }

    //支付结果状态
    object PaymentResultStatusConstants {
        const val ALIPAY_RESULT_INFO_SUCCESS = 9000
        const val ALIPAY_RESULT_INFO_CANCEL = 6001
    }
}
