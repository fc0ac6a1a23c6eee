/*
 * Hosts the user info screen: a toolbar, a tab bar and a ViewPager whose tabs and pages the
 * presenter builds after a 400 ms delay, while a loading dialog covers the child container.
 * Selecting a page reports an analytics event. onDataCallback pushes an input-text editor onto the
 * child back stack and forbids backing out of the activity. onCall pops that editor and lifts the
 * ban, and hiding or showing the fragment also sets the ban.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate
import com.norbeza.ehelloformembers.feature.modifymemberdata.OnModifyMemberDataCallback
import com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext.MMDInputTextFragment
import com.google.android.material.tabs.TabLayout
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment
import com.mingyuechunqiu.agile.util.FragmentUtils
import com.mingyuechunqiu.agile.util.ToolbarUtils
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 * 用户信息Fragment
 */
class UserInfoFragment :
    BaseToolbarPresenterFragment<UserInfoContract.View<UserInfoContract.Presenter<*, *>>, UserInfoContract.Presenter<*, *>>(),
    UserInfoContract.View<UserInfoContract.Presenter<*, *>>,
    BaseFragment.Callback,
    OnModifyMemberDataCallback {

    companion object {
        //传递启动用户信息页面标识
        const val BUNDLE_START_USER_INFO_PAGE = "BUNDLE_start_user_info_page"
    }

    /**
     * Holds the pending delayed setup of tabs and pages. It is disposed when the view is
     * destroyed, so the callback does not run against the TabLayout and ViewPager of a destroyed
     * view.
     */
    private var mDelayDisposable: Disposable? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Back navigation to the activity is forbidden while hidden and allowed again once shown.
        setForbidBackToActivity(hidden)
    }

    override fun showLoadingDialog(hint: String?, cancelable: Boolean) {
        super.showLoadingDialog(hint, cancelable)
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
        super.showLoadingDialog(option)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
        //使用ChildFragmentManager显示LoadingDialog
        super.showLoadingDialog(childFragmentManager, containerId, option)
    }

    override fun getLoadingDialog(): LoadingDfgProviderable {
        return super.getCurrentLoadingDialog()
    }

    /**
     * Only the delay timer is released here; releaseOnDestroy frees nothing.
     */
    override fun releaseOnDestroyView() {
        releaseDelayDisposable()
    }

    override fun releaseOnDestroy() {
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_info, container, false)
        tbBar = view.findViewById(R.id.tb_user_info_bar)
        val tlModule = view.findViewById<TabLayout>(R.id.tl_user_info_module)
        val vpModule = view.findViewById<ViewPager>(R.id.vp_user_info_module)
        //注册ViewPager切换监听器，上报各个页面进入情况
        vpModule.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Position 0 is the children page and position 1 the parent info page, matching the
            // list order in UserInfoPresenter.initFragmentModuleList. Any other position reports
            // nothing.
            override fun onPageSelected(position: Int) {
                //根据不同的Item页添加统计量
                if (position == 0) {
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "enter_my_children")
                } else if (position == 1) {
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "enter_parental_info")
                }
            }
        })
        addBackKeyToPreviousPageWithActivity()
        //初始化时，设置loading弹窗显示，400ms后关闭弹窗加载Tab和Fragment
        showLoadingDialog(R.id.fl_user_info_container, null)
        // Disposes any earlier timer, so a recreated view leaves only one setup pending.
        releaseDelayDisposable()
        // The timer emits once after 400 ms and completes. observeOn moves delivery to the main
        // thread, so doOnComplete runs there: it adds the tabs, sets the pager adapter, links the
        // two and closes the dialog shown just above.
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(Action {
                // Works on the views captured from this inflation, which is why the timer must be
                // disposed along with the view.
                mPresenter.initTabModuleList(tlModule)
                mPresenter.initFragmentModuleList(
                    childFragmentManager,
                    vpModule
                )
                // Linking makes the TabLayout rebuild its tabs from the pager adapter's page
                // titles and follow page changes in both directions.
                tlModule.setupWithViewPager(vpModule)
                dismissLoadingDialog()
            })
            .subscribe()
        addBackKeyToPreviousPageWithActivity()
        return view
    }

    override fun setPresenter(presenter: UserInfoContract.Presenter<*, *>) {
        mPresenter = presenter
    }

    override fun showToast(hint: String?) {
        super.showToast(hint)
    }

    override fun showToast(stringResourceId: Int) {
        super.showToast(stringResourceId)
    }

    override fun getCurrentContext(): Context? {
        return context
    }

    override fun setToolbarBean(): ToolbarUtils.ToolbarBean {
        return ToolbarUtils.ToolbarBean.Builder()
            .setImmerse(true)
            .setNavigationIconResId(R.drawable.arrow_back_gray)
            .setOnIconClickListener(View.OnClickListener {
                returnToPreviousPageWithActivity()
            })
            .build()
    }

    override fun initPresenter(): UserInfoContract.Presenter<*, *>? {
        return UserInfoPresenter()
    }

    /**
     * Only a bundle with the return flag set has any effect. It pops the page pushed by
     * showMMDInputTextFg, and only a successful pop lets back leave the activity again. A null
     * bundle, a false flag or a failed pop changes nothing.
     */
    override fun onCall(fragment: Fragment?, bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val shouldReturnPreviousPage =
            bundle.getBoolean("BUNDLE_return_to_previous_page")
        if (shouldReturnPreviousPage) {
            if (popAddedPage()) {
                //弹栈成功，取消禁止回退当前Activity
                setForbidBackToActivity(false)
                return
            }
        }
    }

    override fun onDataCallback(option: ModifyMemberDataDelegate.ModifyMemberDataOption?) {
        showMMDInputTextFg(option)
    }

    private fun releaseDelayDisposable() {
        // Also handles the case of no timer or an already finished one; the field is cleared
        // either way.
        if (mDelayDisposable != null && !mDelayDisposable!!.isDisposed) {
            mDelayDisposable?.dispose()
        }
        mDelayDisposable = null
    }

    /**
     * 显示修改会员信息输入框Fragment
     */
    private fun showMMDInputTextFg(option: ModifyMemberDataDelegate.ModifyMemberDataOption?) {
        // A null option shows no editor and leaves back behaviour unchanged.
        if (option == null) {
            return
        }
        // Places the editor in the same child container used by the loading dialog. The four
        // animations are slide in from the right and out to the left for entering, and the reverse
        // for popping.
        FragmentUtils.updateFragment(
            childFragmentManager,
            R.id.fl_user_info_container,
            MMDInputTextFragment.newInstance(option),
            true,
            null,
            true,
            1,
            R.anim.agile_slide_in_right,
            R.anim.agile_slide_out_left,
            R.anim.agile_slide_in_left,
            R.anim.agile_slide_out_right
        )
        // Back to the activity stays forbidden until onCall pops the editor or onHiddenChanged
        // shows this fragment again.
        setForbidBackToActivity(true)
    }

}
