/*
 * Shows the wallet balance and a list of account statements. initView looks up the views and gives
 * the two RecyclerViews and the refresh layout to the presenter to set up. It then shows a loading
 * dialog and starts a 400 ms timer on the main thread. When the timer ends, it either asks the
 * presenter for statements or, for tourists or when offline, hides the dialog and shows the empty
 * view. The presenter reports back through setAccountBalance, setStatementEmptyView and the two
 * stop-refresh methods. The timer's Disposable is shared between initView and
 * releaseOnDestroyView.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ajguan.library.EasyRefreshLayout
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.database.UserManager
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment
import com.mingyuechunqiu.agile.util.NetworkUtils
import com.mingyuechunqiu.agile.util.ToolbarUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * <pre>
 *     desc   : 我的钱包界面
</pre> *
 */
class MyWalletFragment : BaseToolbarPresenterFragment<MyWalletContract.View<MyWalletContract.Presenter<*, *>?>?, MyWalletContract.Presenter<*, *>?>(), MyWalletContract.View<MyWalletContract.Presenter<*, *>?> {

    companion object {
        const val BUNDLE_START_MY_WALLET_PAGE = "BUNDLE_start_my_wallet_page"
    }

    private var tvCount: AppCompatTextView? = null
    private var erlRefresh: EasyRefreshLayout? = null
    private var rvStatement: RecyclerView? = null

    /**
     * Held so the pending timer can be cancelled before a new one starts and when the view is
     * destroyed, before its callback can touch released views.
     */
    private var mDelayDisposable: Disposable? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setForbidBackToActivity(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Started here and ended in onPause with the same page name, so the analytics agent
        // records each visible period of this screen.
        MobclickAgent.onPageStart("我的钱包界面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("我的钱包界面")
    }

    override fun setPresenter(presenter: MyWalletContract.Presenter<*, *>) {
        mPresenter = presenter
    }

    override fun showToast(strId: String?) {
        super.showToast(strId)
    }

    override fun showToast(stringId: Int) {
        super.showToast(stringId)
    }

    override fun getCurrentContext(): Context? {
        return context
    }

    override fun initPresenter(): MyWalletContract.Presenter<*, *>? {
        return MyWalletPresenter()
    }


    override fun showLoadingDialog(tip: String?, cancelable: Boolean) {
        super.showLoadingDialog(tip, cancelable)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
        // Passes childFragmentManager so the dialog goes into a container inside this fragment's
        // own layout.
        super.showLoadingDialog(childFragmentManager, containerId, option)
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
        super.showLoadingDialog(option)
    }

    override fun getLoadingDialog(): LoadingDfgProviderable {
        return super.getCurrentLoadingDialog()
    }

    override fun setToolbarBean(): ToolbarUtils.ToolbarBean {
        return ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true) //透明状态栏
                .setNavigationIconResId(R.drawable.arrow_back_gray)
                .setOnIconClickListener {
                    //返回上一页
                    returnToPreviousPageWithActivity()
                }
                .build()
    }

    override fun releaseOnDestroy() {}
    override fun releaseOnDestroyView() {
        //释放延时异步加载标识
        releaseDelayDisposable()
    }

    override fun initView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        setLightStatusBar()
        val view = layoutInflater.inflate(R.layout.fragment_my_wallet, viewGroup, false)
        tbBar = view.findViewById<Toolbar>(R.id.tb_my_wallet_bar)
        tvCount = view.findViewById(R.id.tv_my_wallet_balance_count)
        erlRefresh = view.findViewById(R.id.erl_my_wallet_record_refresh)
        val rvStatementType = view.findViewById<RecyclerView>(R.id.rv_my_wallet_statement_type)
        rvStatement = view.findViewById(R.id.rv_my_wallet_record)
        // Must run after the views are found, because the presenter receives these view
        // references.
        mPresenter?.initStatementTypeList(rvStatementType)
        mPresenter?.initStatementList(rvStatement)
        mPresenter?.initRefreshView(erlRefresh)
        addBackKeyToPreviousPageWithActivity()
        showLoadingDialog(R.id.fl_my_wallet_container, null)
        //释放延时异步加载标识
        releaseDelayDisposable()
        // The timer emits once and then completes, so the work sits in doOnComplete. observeOn
        // keeps it on the main thread, where it shows toasts and touches views.
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // The checks short-circuit: for a tourist the network check never runs, so
                    // only the login toast appears.
                    if (!checkUserIsTourist() && !checkNetworkIsDisconnected()) {
                        mPresenter?.requestAccountStatement(0)
                    } else {
                        dismissLoadingDialog()
                        setStatementEmptyView()
                    }
                }
                .subscribe()
        return view
    }

    /**
     * 设置账户余额信息
     *
     * @param balance 账户余额
     */
    override fun setAccountBalance(balance: String?) {
        var balance = balance
        if (TextUtils.isEmpty(balance)) {
            // Null or empty input shows this fixed zero text instead.
            balance = "0.00￥"
        }
        if (null != tvCount) {
            tvCount!!.text = balance
        }
    }

    /**
     * 获取消费或充值流水列表
     *
     * @return 返回流水视图
     */
    override fun getStatementView(): RecyclerView? {
        return rvStatement
    }

    /**
     * 设置充值、消费流水记录展示为空页面
     */
    override fun setStatementEmptyView() {
        if (null == rvStatement) {
            return
        }
        // A null adapter passes the cast and nothing is done; any other adapter type makes the
        // cast throw.
        val adapter = rvStatement!!.adapter as StatementAdapter?
        if (null != adapter) {
            val data = adapter.data
            // The empty layout is set only when the data list exists and has zero items; a
            // non-empty list is left as it is.
            if (null != data && data.size == 0) {
                adapter.setEmptyView(R.layout.rv_statement_empty, rvStatement)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun stopUpRefresh() {
        if (null != erlRefresh) {
            // Ends the pull-up load-more indicator.
            erlRefresh!!.loadMoreComplete()
        }
    }

    override fun stopDownRefresh() {
        if (null != erlRefresh) {
            // Ends the pull-down refresh indicator.
            erlRefresh!!.refreshComplete()
        }
    }

    /**
     * 释放延时异步加载标识
     */
    private fun releaseDelayDisposable() {
        // Disposes only a live subscription, then clears the field so a later call does nothing.
        if (null != mDelayDisposable && !mDelayDisposable!!.isDisposed) {
            mDelayDisposable?.dispose()
        }
        mDelayDisposable = null
    }

    /**
     * 检查用户是否是游客
     *
     * @return 如果是游客返回true, 否则返回false
     */
    private fun checkUserIsTourist(): Boolean {
        // For a tourist, prompts to log in, stops both refresh indicators and reports true, which
        // makes the caller skip the request.
        if (UserManager.checkIsTourist()) {
            showToast(R.string.prompt_login)
            stopUpRefresh()
            stopDownRefresh()
            return true
        }
        return false
    }

    /**
     * 检查网络是否可用
     *
     * @return 如果网络连接失败则返回true, 否则返回false
     */
    private fun checkNetworkIsDisconnected(): Boolean {
        // When offline, shows the disconnected toast and stops both indicators, so a pull gesture
        // does not keep spinning.
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected)
            stopUpRefresh()
            stopDownRefresh()
            return true
        }
        return false
    }
}
