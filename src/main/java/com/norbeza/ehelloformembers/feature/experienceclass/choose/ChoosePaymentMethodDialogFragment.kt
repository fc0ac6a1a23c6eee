/*
 * Shows a bottom dialog where the user picks a payment method for a trial lesson and confirms the
 * payment. `newInstance` packs the lesson and order id into arguments, and `initView` reads them
 * back to fill in the name and price. The presenter fills the method list and handles
 * confirmation. Once the payment data is ready it calls `requestCallPayment`, which passes the
 * chosen method and data to the target fragment in a Bundle and closes the dialog. The loading and
 * toast overrides only route the contract's calls to the base class.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.TrialLessonBean
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment
import com.mingyuechunqiu.agile.ui.diaglogfragment.BasePresenterDialogFragment

/**
 * ChoosePaymentMethodDialogFragment
 *
 * 选择支付方式弹框
 */
class ChoosePaymentMethodDialogFragment :
    BasePresenterDialogFragment<ChoosePaymentMethodContract.View<ChoosePaymentMethodContract.Presenter<*, *>>, ChoosePaymentMethodContract.Presenter<*, *>>(),
    ChoosePaymentMethodContract.View<ChoosePaymentMethodContract.Presenter<*, *>> {

    /**
     * These are the keys of the Bundle that `requestCallPayment` sends to the target fragment's
     * `onCall`, which reads them back.
     */
    companion object {
        const val REQUEST_CALL_PAYMENT = "BUNDLE_request_call_payment"
        const val REQUEST_PAYMENT_METHOD = "BUNDLE_request_payment_method"
        const val REQUEST_PAYMENT_DATA = "BUNDLE_request_payment_data"

        /**
         * Arguments go into the fragment's arguments Bundle, so a dialog the system recreates still
         * has them.
         */
        fun newInstance(
            advertisementBean: TrialLessonBean?,
            orderId: String,
        ): ChoosePaymentMethodDialogFragment {
            return ChoosePaymentMethodDialogFragment().apply {
                arguments = Bundle().apply {
                    // The lesson is stored as a JSON string under the same key that `initView`
                    // parses. Renaming one key without the other leaves the lesson null.
                    putString("BUNDLE_trial_lesson", JsonHelperManagerFactory.getInstance().getJsonString(advertisementBean))
                    putString("BUNDLE_order_id", orderId)
                }
            }
        }
    }

    private var mAdvertisementBean: TrialLessonBean? = null  //课程对象
    private var mOrderId: String? = null  //订单id
    /**
     * This is assigned in `initView`. `getPaymentMethod` throws if it runs before then.
     */
    private lateinit var rvMethods: RecyclerView  //支付方式列表

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // This runs in `onStart`, after the dialog window exists, so the window spans the full
        // screen width and sits at the bottom with the bottom animation.
        dialog?.window?.setLayout(resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.Dialog_Bottom_Animation)
    }

    /**
     * The cast assumes the presenter attached a `ChoosePaymentMethodAdapter` in
     * `initPaymentMethodList`. Any other adapter, or none, makes it throw.
     */
    override fun getPaymentMethod() = (rvMethods.adapter as ChoosePaymentMethodAdapter).getSelectedPaymentMethod()

    override fun showLoadingDialog(hint: String?, cancelable: Boolean) {
        super<BasePresenterDialogFragment>.showLoadingDialog(hint, cancelable)
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
        super<BasePresenterDialogFragment>.showLoadingDialog(option)
    }

    override fun dismissLoadingDialog() {
        super<BasePresenterDialogFragment>.dismissLoadingDialog()
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
        // The child fragment manager is passed so the loading view lives inside this dialog's
        // container.
        super<BasePresenterDialogFragment>.showLoadingDialog(childFragmentManager, containerId, option)
    }

    override fun getLoadingDialog(): LoadingDfgProviderable {
        return super<BasePresenterDialogFragment>.getCurrentLoadingDialog()
    }

    /**
     * Arguments are parsed again on the next `initView`, so clearing these fields loses nothing.
     */
    override fun releaseOnDestroyView() {
        mAdvertisementBean = null
        mOrderId = null
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_fragment_choose_payment_method, container, false)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.iv_choose_payment_method_close)
        val tvName = view.findViewById<AppCompatTextView>(R.id.tv_choose_payment_method_name)
        val tvAmount = view.findViewById<AppCompatTextView>(R.id.tv_choose_payment_method_amount)
        rvMethods = view.findViewById(R.id.rv_choose_payment_method_list)
        val tvConfirm = view.findViewById<AppCompatTextView>(R.id.tv_choose_payment_method_confirm)
        mAdvertisementBean = JsonHelperManagerFactory.getInstance()
            .getJsonObject(arguments?.getString("BUNDLE_trial_lesson"), TrialLessonBean::class.java)
        mOrderId = arguments?.getString("BUNDLE_order_id")
        // The presenter fills `rvMethods` before any click can call `getPaymentMethod`.
        mPresenter.initPaymentMethodList(rvMethods)

        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvName.text = getString(R.string.fill_commodity_name, mAdvertisementBean?.title)
        // The price is formatted into the string resource even when null, for example when the
        // lesson has no product.
        tvAmount.text = getString(R.string.fill_payment_amount, mAdvertisementBean?.product?.actualPrice)
        tvConfirm.text = mPresenter.getConfirmAmount(mAdvertisementBean?.product?.actualPrice)
        tvConfirm.setOnClickListener {
            // The order id may be null if the arguments lacked it, and it is passed on as is.
            mPresenter.requestPayment(mOrderId)
        }
        return view
    }

    override fun setPresenter(presenter: ChoosePaymentMethodContract.Presenter<*, *>) {
        mPresenter = presenter
    }

    override fun showToast(hint: String?) {
        super<BasePresenterDialogFragment>.showToast(hint)
    }

    override fun showToast(stringResourceId: Int) {
        super<BasePresenterDialogFragment>.showToast(stringResourceId)
    }

    override fun getCurrentContext(): Context? {
        return context
    }

    override fun initPresenter(): ChoosePaymentMethodContract.Presenter<*, *> {
        return ChoosePaymentMethodPresenter()
    }

    override fun requestCallPayment(paymentMethod: String?, data: PaymentDataNetData?) {
        // When the target fragment is not a `BaseDialogFragment.Callback`, the payment data is
        // dropped, but the dialog still closes below.
        if (targetFragment is BaseDialogFragment.Callback) {
            val callbackInstance = targetFragment as BaseDialogFragment.Callback
            val bundle = Bundle()
            bundle.putBoolean(REQUEST_CALL_PAYMENT, true)
            bundle.putString(REQUEST_PAYMENT_METHOD, paymentMethod)
            bundle.putParcelable(REQUEST_PAYMENT_DATA, data)
            callbackInstance.onCall(this, bundle)
        }
        // `AllowingStateLoss` lets the dismiss run even after the host's state has been saved, for
        // example when the network result arrives late.
        dismissAllowingStateLoss()
    }

    override fun releaseOnDestroy() {

    }

}
