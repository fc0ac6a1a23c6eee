/*
 * Receives the local payment-result broadcast sent by PayEngine.handleWxpayResult and forwards it
 * to a listener as success or failure. The action must equal PAYMENT_RESULT_RECEIVER, and the int
 * extra PAYMENT_RESULT_TYPE chooses the callback.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 支付返回结果接收者
 * @param listener 处理支付结果的监听
 */
class PaymentResultReceiver(private var listener: OnHandlePaymentResultListener) : BroadcastReceiver() {
    companion object {
        const val PAYMENT_RESULT_RECEIVER = "com.norbeza.ehelloformembers.paymentresult"//广播名

        const val PAYMENT_RESULT_TYPE = "EXTRA_payment_result_type"//支付结果

        const val PAYMENT_RESULT_TYPE_SUCCESS = 0//支付成功
        const val PAYMENT_RESULT_TYPE_FAILURE = -1//支付失败
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?:return != null && intent!!.action == PAYMENT_RESULT_RECEIVER) {
            // A missing extra defaults to -1, the failure value, so only an explicit 0 counts as
            // success.
            if(intent.getIntExtra(PAYMENT_RESULT_TYPE, -1) == PAYMENT_RESULT_TYPE_SUCCESS){
                listener.onPaySuccess()
            }else{
                listener.onPayFailure()
            }
        }
    }

    interface OnHandlePaymentResultListener {
        /**
         * 支付成功
         */
        fun onPaySuccess()

        /**
         * 支付失败
         */
        fun onPayFailure()
    }
}
