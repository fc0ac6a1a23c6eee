/*
 * Presenter for the payment-method screen. It builds the two-item method list and formats the
 * confirm-to-pay amount text. It also packs the token, statement ID and chosen method into
 * PaymentParamsInfo and hands that to setParamsInfo. The Model it creates reports back through an
 * anonymous Listener, which dismisses the loading dialog opened by requestPayment. On success the
 * Listener asks the View to call the payment with the returned data; on failure it shows the
 * message. The View is held through mViewRef, so each use allows for it being gone.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo
import com.mingyuechunqiu.agile.ui.adapter.ColorDividerItemDecoration

/**
 * 描述:选择支付方式Presenter<br></br>
 */
class ChoosePaymentMethodPresenter : ChoosePaymentMethodContract.Presenter<ChoosePaymentMethodContract.View<*>, ChoosePaymentMethodContract.Model<*>>() {

    override fun initModel(): ChoosePaymentMethodContract.Model<*> {
        return ChoosePaymentMethodModel(object : ChoosePaymentMethodContract.Listener {

            override fun onGetPaymentSuccess(paymentDataNetData: PaymentDataNetData?) {
                dismissLoadingDialog()
                // The method passed on is the one the View reports as selected when the response
                // arrives, not the one stored in the request.
                if (null != mViewRef.get()) {
                    mViewRef.get()?.requestCallPayment(mViewRef.get()?.getPaymentMethod(), paymentDataNetData)
                }
            }

            override fun onFailure(msg: String?) {
                showToastAndDismissLoadingDialog(msg)
            }

            override fun onFailure(stringResourceId: Int) {
                showToastAndDismissLoadingDialog(stringResourceId)
            }

        })
    }

    override fun release() {
    }

    /**
     * Assumes the formatted string ends with the amount: the one character just before the amount
     * gets 14dp and the amount itself gets 20dp. Example: amount "99.00" (5 chars) in a 12-char
     * string puts 14dp on index 6 to 7 and 20dp on 7 to 12.
     */
    override fun getConfirmAmount(amount: String?): SpannableString {
        val defaultAmount = mViewRef.get()?.currentContext?.getString(R.string.fill_confirm_to_pay, amount ?: "")
                ?: ""
        val amountTextSpannable = SpannableString(defaultAmount)
        // The second argument true makes the size count in dip rather than pixels.
        val redPartSpanned = AbsoluteSizeSpan(14, true)
        val bigPartSpanned = AbsoluteSizeSpan(20, true)
        amountTextSpannable.setSpan(redPartSpanned, defaultAmount.length - (amount?.length
                ?: 0) - 1, defaultAmount.length - (amount?.length ?: 0), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        amountTextSpannable.setSpan(bigPartSpanned, defaultAmount.length - (amount?.length
                ?: 0), defaultAmount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return amountTextSpannable
    }

    override fun initPaymentMethodList(rvList: RecyclerView?) {
        // With a null RecyclerView nothing is set up. Otherwise it gets a default vertical
        // LinearLayoutManager with dividers.
        if (null == rvList) {
            return
        }
        val context = mViewRef.get()?.currentContext
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(ColorDividerItemDecoration())
        val adapterItems = ArrayList<ChoosePaymentMethodAdapter.ChoosePaymentMethodAdapterItem>(2)
        // Only this first item is built with the extra true argument; the second item leaves it at
        // the constructor's default.
        val alipay = ChoosePaymentMethodAdapter.ChoosePaymentMethodAdapterItem(R.string.alipay, R.drawable.alipay_icon, "aliPay", true)
        adapterItems.add(alipay)
        val wxPay = ChoosePaymentMethodAdapter.ChoosePaymentMethodAdapterItem(R.string.wxpay, R.drawable.wxpay_icon, "wxPay")
        adapterItems.add(wxPay)
        val adapter = ChoosePaymentMethodAdapter(R.layout.rv_choose_payment_method_item, adapterItems)
        // A click only moves the adapter's selection. Payment starts from requestPayment, not
        // here.
        adapter.setOnItemClickListener { _, _, position -> adapter.updateSelectedIndex(position, rvList) }
        rvList.adapter = adapter
    }

    override fun requestPayment(statementId: String) {
        // The dialog shown here is closed by the Listener callbacks or by disconnectNet.
        showLoadingDialog(null, false)
        val paymentParamsInfo = PaymentParamsInfo()
        paymentParamsInfo.token = token
        paymentParamsInfo.statementId = statementId
        // This is null if the View is already gone.
        paymentParamsInfo.method = mViewRef.get()?.getPaymentMethod()
        setParamsInfo(paymentParamsInfo)
    }

    override fun disconnectNet() {
        dismissLoadingDialog()
    }

    override fun requestModel(requestParams: BaseParamsInfo?) {
        // Passes the params unchanged to the Model created by initModel.
        mModel.setParamsInfo(requestParams)
    }

}
