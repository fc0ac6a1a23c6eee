/*
 * Hosts a single child page inside a frame layout, chosen by boolean flags in the bundle passed to
 * newInstance. On view creation, handleShowPageBundle checks the flags in a fixed order and swaps
 * in the matching settings, user info, wallet, package or coupon fragment. The current child is
 * kept in mSelectedFg so that hidden-state changes can be forwarded to it. As a
 * BaseFragment.Callback, onCall lets child pages switch to the package page or go back, falling
 * back to the host Activity when there is nothing left to pop. There is no presenter, and the
 * toast and loading dialog hooks do nothing.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.internal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container.UserInfoFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyCouponFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.MyPackageFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet.MyWalletFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.container.SettingContainerFragment
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment
import com.mingyuechunqiu.agile.util.FragmentUtils

/**
 * description: 个人中心内部页面碎片
 *
 */
class PersonalInternalContainerFragment : BaseNetPresenterFragment<PersonalInternalContainerContract.View<PersonalInternalContainerContract.Presenter<*, *>>, PersonalInternalContainerContract.Presenter<*, *>>(),
    PersonalInternalContainerContract.View<PersonalInternalContainerContract.Presenter<*, *>>, BaseFragment.Callback {

    companion object {
        const val BUNDLE_START_PERSONAL_INTERNAL_CONTAINER_PAGE = "BUNDLE_start_personal_internal_container_page"

        /**
         * 获取个人中心内部模块Fragment对象
         *
         * @param bundle 附加数据
         */
        fun newInstance(bundle: Bundle?): PersonalInternalContainerFragment {
            val fragment = PersonalInternalContainerFragment()
            // The bundle is kept in a field rather than set as the fragment's arguments, and it is
            // read once when the view is built.
            fragment.mBundle = bundle
            return fragment
        }
    }

    private var mBundle: Bundle? = null
    private var mSelectedFg: Fragment? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A nested child does not get the parent's hide or show change on its own, so the current
        // page is told directly.
        mSelectedFg?.onHiddenChanged(hidden)
    }

    override fun aloneView(): Boolean {
        return true
    }

    /**
     * No presenter is created, which is why the view callbacks below are empty.
     */
    override fun initPresenter(): PersonalInternalContainerContract.Presenter<*, *>? {
        return null
    }

    override fun setPresenter(presenter: PersonalInternalContainerContract.Presenter<*, *>) {}

    override fun getCurrentContext(): Context? {
        return null
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.agile_layout_frame, container, false)
        // The page is chosen after the frame holding fl_agile_frame_container has been inflated.
        handleShowPageBundle()
        return view
    }

    override fun releaseOnDestroyView() {
        // Clears the page references when the view goes away, so a later onHiddenChanged does
        // nothing until a page is shown again.
        mBundle = null
        mSelectedFg = null
    }

    override fun releaseOnDestroy() {}

    override fun showToast(hint: String?) {}

    override fun showToast(stringResourceId: Int) {}

    override fun showLoadingDialog(hint: String?, cancelable: Boolean) {}

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {}

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {}

    override fun getLoadingDialog(): LoadingDfgProviderable? {
        return null
    }

    override fun dismissLoadingDialog() {}

    override fun onCall(fragment: Fragment?, bundle: Bundle?) {
        // The package jump and the back check are separate ifs, so one bundle can trigger both.
        if (bundle?.getBoolean("check_jump_package") == true) {
            showMyPackagePage()
        }
        //当需要返回上一个页面且回退栈不再有页面可以返回时，则返回到宿主Activity
        if (checkIsReturnToPreviousPageBundle(bundle) && !popAddedPage()) {
            // Reached only when a return was asked for and popAddedPage reports that nothing was
            // popped.
            returnToPreviousPageWithActivity()
        }
    }

    /**
     * 显示设置模块容器页面
     */
    private fun showSettingContainerPage() {
        // Every show method replaces the frame's contents and records the new child, so only the
        // latest page receives forwarded hidden changes.
        mSelectedFg = SettingContainerFragment()
        FragmentUtils.replaceFragment(childFragmentManager,
            R.id.fl_agile_frame_container,
            mSelectedFg)
    }

    /**
     * 显示用户信息页面
     */
    private fun showUserInfoPage() {
        mSelectedFg = UserInfoFragment()
        FragmentUtils.replaceFragment(childFragmentManager,
            R.id.fl_agile_frame_container,
            mSelectedFg)
    }

    /**
     * 显示我的钱包页面
     */
    private fun showMyWalletPage() {
        mSelectedFg = MyWalletFragment()
        FragmentUtils.replaceFragment(childFragmentManager,
            R.id.fl_agile_frame_container,
            mSelectedFg)
    }

    /**
     * 显示我的套餐页面
     */
    private fun showMyPackagePage() {
        mSelectedFg = MyPackageFragment()
        FragmentUtils.replaceFragment(childFragmentManager,
            R.id.fl_agile_frame_container,
            mSelectedFg)
    }

    /**
     * 显示我的优惠券页面
     */
    private fun showMyCouponPage() {
        mSelectedFg = MyCouponFragment()
        FragmentUtils.replaceFragment(childFragmentManager,
            R.id.fl_agile_frame_container,
            mSelectedFg)
    }

    /**
     * 处理显示内部页面数据
     */
    private fun handleShowPageBundle() {
        // The first true flag wins, in this order: with both the user info and wallet flags set,
        // only user info is shown. A null bundle or one with no set flag leaves the frame empty.
        when {
            mBundle?.getBoolean("BUNDLE_start_setting_container_page") == true -> showSettingContainerPage()
            mBundle?.getBoolean("BUNDLE_start_user_info_page") == true -> showUserInfoPage()
            mBundle?.getBoolean("BUNDLE_start_my_wallet_page") == true -> showMyWalletPage()
            mBundle?.getBoolean(MyPackageFragment.BUNDLE_START_MY_PACKAGE_PAGE) == true -> showMyPackagePage()
            mBundle?.getBoolean(MyCouponFragment.BUNDLE_START_MY_COUPON_PAGE) == true -> showMyCouponPage()
        }
    }
}
