/*
 * Shows one trial lesson with its original and actual price and lets a signed-in member buy it.
 * Buying asks the presenter to create an order; startChoosePaymentMethodPage is then called back
 * with the order number and opens the payment dialog, whose answer arrives in onCall and is passed
 * back to the presenter to start the payment. The activity's MainViewModel is shared state: a new
 * advertisement replaces the shown lesson, and hasPurchasedAdvertisement turning true shows a
 * toast and closes the page.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.TrialLessonBean
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData
import com.norbeza.ehelloformembers.data.database.UserManager
import com.norbeza.ehelloformembers.feature.experienceclass.choose.ChoosePaymentMethodDialogFragment
import com.norbeza.ehelloformembers.feature.experienceclass.pay.PaymentResultReceiver
import com.norbeza.ehelloformembers.feature.main.MainViewModel
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment
import com.mingyuechunqiu.agile.util.ToolbarUtils
import com.umeng.analytics.MobclickAgent

/**
 * 体验课充值套餐页面：展示广告中的体验课，创建订单并拉起支付
 */
class ExperienceClassFragment :
    BaseToolbarPresenterFragment<ExperienceClassContract.View<ExperienceClassContract.Presenter<*, *>>, ExperienceClassContract.Presenter<*, *>>(),
    ExperienceClassContract.View<ExperienceClassContract.Presenter<*, *>>, BaseDialogFragment.Callback {

    companion object {
        /**
         * The lesson is kept in a field, not in arguments, as the other pages of this app do.
         */
        fun newInstance(trialLesson: TrialLessonBean?): ExperienceClassFragment {
            val fragment = ExperienceClassFragment()
            // As the lesson is not in arguments, a fragment rebuilt by the system starts with a
            // null lesson until the advertisement observer delivers one.
            fragment.mTrialLesson = trialLesson
            return fragment
        }
    }

    private var mTrialLesson: TrialLessonBean? = null
    private var tvTitle: AppCompatTextView? = null
    private var tvOriginalPrice: AppCompatTextView? = null
    private var tvPrice: AppCompatTextView? = null
    /**
     * Registered in initView and unregistered in releaseOnDestroyView, so it receives results only
     * while a view exists.
     */
    private var mPaymentResultReceiver: PaymentResultReceiver? = null

    override fun onResume() {
        super.onResume()
        // The same page name is used in onResume and onPause so the analytics start and end calls
        // pair up.
        MobclickAgent.onPageStart("体验课界面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("体验课界面")
    }

    override fun initPresenter(): ExperienceClassContract.Presenter<*, *> = ExperienceClassPresenter()

    override fun setPresenter(presenter: ExperienceClassContract.Presenter<*, *>) {
        mPresenter = presenter
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_experience_class, container, false)
        tbBar = view.findViewById(R.id.tb_experience_class_bar)
        tvTitle = view.findViewById(R.id.tv_experience_class_title)
        tvOriginalPrice = view.findViewById(R.id.tv_experience_class_original_price)
        tvPrice = view.findViewById(R.id.tv_experience_class_price)
        view.findViewById<View>(R.id.tv_experience_class_buy)?.setOnClickListener { buyTrialLesson() }
        // Fills the views before observers are attached; a null lesson leaves the title empty and
        // hands null prices to the presenter.
        showTrialLesson()
        observeMainViewModel()
        addBackKeyToPreviousPageWithActivity()
        // WeChat reports its payment result by a local broadcast; Alipay's is handled in the
        // presenter.
        mPaymentResultReceiver = PaymentResultReceiver(object : PaymentResultReceiver.OnHandlePaymentResultListener {
            override fun onPaySuccess() {
                // Asks the presenter to refresh payment info, then raises the shared purchase
                // flag, whose observer shows the success toast and closes the page.
                mPresenter.requestUpdatePaymentInfo()
                activity?.let {
                    ViewModelProviders.of(it).get(MainViewModel::class.java).hasPurchasedAdvertisement.value = true
                }
            }

            override fun onPayFailure() {
                showToast(R.string.error_pay_experience_class)
            }
        })
        // Registered on the application context's manager; releaseOnDestroyView unregisters from
        // that same manager, otherwise the receiver would outlive the view.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mPaymentResultReceiver!!,
                IntentFilter(PaymentResultReceiver.PAYMENT_RESULT_RECEIVER))
        return view
    }

    override fun setToolbarBean(): ToolbarUtils.ToolbarBean? {
        return ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_black)
                .setOnIconClickListener(View.OnClickListener {
                    returnToPreviousPageWithActivity()
                })
                .build()
    }

    /**
     * A new advertisement replaces the shown lesson; a purchase closes the page.
     */
    private fun observeMainViewModel() {
        // When detached the method returns without observing, so neither a new advertisement nor a
        // purchase reaches the page.
        val viewModel = ViewModelProviders.of(activity ?: return).get(MainViewModel::class.java)
        viewModel.advertisement.observe(this, Observer {
            if (it != null) {
                mTrialLesson = it
                showTrialLesson()
            }
        })
        viewModel.hasPurchasedAdvertisement.observe(this, Observer {
            if (it == true) {
                // Reset to false before acting, because LiveData hands its current value to each
                // new observer and a lingering true would close the page again.
                viewModel.hasPurchasedAdvertisement.value = false
                showToast(R.string.prompt_pay_experience_class_successfully)
                returnToPreviousPageWithActivity()
            }
        })
    }

    private fun showTrialLesson() {
        tvTitle?.text = mTrialLesson?.title
        // Price text comes from the presenter, which receives null when the lesson or its product
        // is missing.
        tvOriginalPrice?.text = mPresenter.getOriginalPrice(mTrialLesson?.product?.originalPrice)
        tvPrice?.text = mPresenter.getActualPrice(mTrialLesson?.product?.actualPrice)
    }

    /**
     * Tourists are sent to sign in first; a lesson without product cannot be bought.
     */
    private fun buyTrialLesson() {
        // Stops here when the check reports that a login is needed.
        if (UserManager.checkNeedAndJumpLogin(context)) {
            return
        }
        val product = mTrialLesson?.product
        if (product == null) {
            showToast(R.string.error_get_experience_class)
            return
        }
        MobclickAgent.onEvent(MyApplication.getAppContext(), "click_buy_experience_class")
        // A null actual price is sent as an empty string, while the product id is passed as it is.
        mPresenter.requestCreateOrder(product.id, product.actualPrice ?: "")
    }

    override fun startChoosePaymentMethodPage(orderNo: String?) {
        val manager = fragmentManager ?: return
        // Nothing is shown when the fragment manager is missing or the order number is null; both
        // cases return before a dialog is built.
        val dialog = ChoosePaymentMethodDialogFragment.newInstance(mTrialLesson, orderNo ?: return)
        // The dialog reports the chosen payment back through onCall.
        dialog.setTargetFragment(this, 0)
        dialog.show(manager, ChoosePaymentMethodDialogFragment::class.java.simpleName)
    }

    override fun onCall(dialogFragment: DialogFragment?, bundle: Bundle?) {
        // Only a bundle with the call-payment flag set starts a payment; the method and payment
        // data come from the same bundle and may be null.
        if (bundle?.getBoolean(ChoosePaymentMethodDialogFragment.REQUEST_CALL_PAYMENT) == true) {
            mPresenter.requestCallPayment(bundle.getString(ChoosePaymentMethodDialogFragment.REQUEST_PAYMENT_METHOD),
                    bundle.getParcelable<PaymentDataNetData>(ChoosePaymentMethodDialogFragment.REQUEST_PAYMENT_DATA))
        }
    }

    override fun getMainActivity(): FragmentActivity? = activity

    /**
     * Sets the shared request flag so the activity fetches the advertisement again; the new lesson
     * then arrives through the advertisement observer.
     */
    override fun reRequestAdvertisement() {
        activity?.let {
            ViewModelProviders.of(it).get(MainViewModel::class.java).requestAdvertisement.value = true
        }
    }

    override fun releaseOnDestroyView() {
        // Unregisters from the same application-context manager used in initView, then drops the
        // receiver and view references so the destroyed views are not kept.
        mPaymentResultReceiver?.let {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(it)
        }
        mPaymentResultReceiver = null
        tvTitle = null
        tvOriginalPrice = null
        tvPrice = null
    }

    override fun releaseOnDestroy() {
        // The lesson outlives the view and is cleared only here.
        mTrialLesson = null
    }

    override fun getCurrentContext(): Context? = context

    /**
     * These overrides forward to the base fragment so the presenter can reach toasts and loading
     * dialogs through the contract view.
     */
    override fun showToast(hint: String?) {
        super.showToast(hint)
    }

    override fun showToast(stringResourceId: Int) {
        super.showToast(stringResourceId)
    }

    override fun showLoadingDialog(hint: String?, cancelable: Boolean) {
        super.showLoadingDialog(hint, cancelable)
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
        super.showLoadingDialog(option)
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
        // Passes the child fragment manager so the loading dialog is placed inside a container of
        // this fragment.
        super.showLoadingDialog(childFragmentManager, containerId, option)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    override fun getLoadingDialog(): LoadingDfgProviderable = super.getCurrentLoadingDialog()
}
