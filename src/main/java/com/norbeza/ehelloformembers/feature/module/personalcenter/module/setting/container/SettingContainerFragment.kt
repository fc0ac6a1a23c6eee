/*
 * Hosts the settings screens as child fragments in one frame container. When the view is created,
 * it replaces the container with a SettingFragment and keeps that page as mSelectedFg. Child pages
 * report back through onCall with a Bundle. A modify-password request adds a
 * ModifyPasswordFragment while hiding mSelectedFg. A return request first tries to pop an added
 * page and otherwise goes back through the parent fragment. The presenter is null, and the loading
 * and toast overrides hand straight to the base class.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.container

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.detail.SettingFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.module.modifypassword.ModifyPasswordFragment
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment
import com.mingyuechunqiu.agile.util.FragmentUtils

class SettingContainerFragment : BaseNetPresenterFragment<SettingContainerContract.View<SettingContainerContract.Presenter<*, *>>,
        SettingContainerContract.Presenter<*, *>>(), SettingContainerContract.View<SettingContainerContract.Presenter<*, *>>,
    BaseFragment.Callback {
    companion object {
        const val BUNDLE_START_SETTING_CONTAINER_PAGE = "BUNDLE_start_setting_container_page"
    }

    /**
     * Set only in showSettingPage, so it remains the settings page after the password page is
     * shown; showAddedPage uses it as the fragment to hide.
     */
    private var mSelectedFg: Fragment? = null

    override fun releaseOnDestroy() {}
    override fun aloneView(): Boolean {
        return true
    }

    /**
     * Passed on to the current child page, so it also hears when this container is hidden or
     * shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSelectedFg?.onHiddenChanged(hidden)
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

    /**
     * The child fragment manager is supplied so that the dialog is placed in containerId among
     * this fragment's own children.
     */
    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
        super.showLoadingDialog(childFragmentManager, containerId, option)
    }

    override fun getLoadingDialog(): LoadingDfgProviderable {
        return super.getCurrentLoadingDialog()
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

    /**
     * No presenter is created, and setPresenter ignores what it is given, so this container does
     * no network work of its own.
     */
    override fun initPresenter(): SettingContainerContract.Presenter<*, *>? {
        return null
    }

    /**
     * The settings page is requested during view creation, into the fl_agile_frame_container of
     * the layout inflated here.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.agile_layout_frame, container, false)
        showSettingPage()
        return rootView
    }

    private fun showSettingPage() {
        mSelectedFg = SettingFragment()
        FragmentUtils.replaceFragment(childFragmentManager, R.id.fl_agile_frame_container, mSelectedFg)
    }

    override fun setPresenter(presenter: SettingContainerContract.Presenter<*, *>) {}
    override fun releaseOnDestroyView() {}
    /**
     * A non-return Bundle without the modify-password flag, or a null one in that branch, does
     * nothing.
     */
    override fun onCall(fragment: Fragment?, data: Bundle?) {
        if (!checkIsReturnToPreviousPageBundle(data)) {
            // Bundle.getBoolean gives false for a missing key, so only an explicit true opens the
            // page.
            if (null != data && data.getBoolean("BUNDLE_start_modify_password_page")) {  //开启修改密码页
                showModifyPasswordPage()
            }
        } else {    //返回上一页面
            // popAddedPage returning false means there is no added page to close, so control
            // leaves this container through its parent.
            if (!popAddedPage()) {
                returnToPreviousPageWithParentFg()
            }
        }
    }

    /**
     * 显示修改密码页面
     */
    private fun showModifyPasswordPage() {
        val singlePointStatisticalFg = ModifyPasswordFragment()
        showAddedPage(singlePointStatisticalFg)
    }


    /**
     * The cast requires a non-null fragment; the only caller passes a newly built
     * ModifyPasswordFragment.
     */
    private fun showAddedPage(fragment: Fragment?) {
        FragmentUtils.showAndHideFragment(childFragmentManager, R.id.fl_agile_frame_container, mSelectedFg,
            fragment as Fragment)
    }
}
