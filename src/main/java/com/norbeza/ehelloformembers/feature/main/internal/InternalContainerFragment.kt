/*
 * Hosts one child page inside a single frame, picked from the fragment arguments: a find
 * container, a personal-center container or a web browser page. handleShowPageBundle reads Boolean
 * flags from the arguments in a fixed order and replaces the frame's child, remembering it in
 * mSelectedFg. It runs when the view is built and again each time the fragment becomes visible.
 * Hidden-state changes are then forwarded to the remembered child. No presenter is created, and
 * the loading, toast and context methods of the view contract are empty or return null.
 */
package com.norbeza.ehelloformembers.feature.main.internal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.feature.js.browser.WebBrowserFragment
import com.norbeza.ehelloformembers.feature.module.find.internal.FindInternalContainerFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.internal.PersonalInternalContainerFragment
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment
import com.mingyuechunqiu.agile.util.FragmentUtils

/**
 * 程序内部容器界面。<br></br>
 */
class InternalContainerFragment : BaseNetPresenterFragment<InternalContainerContract.View<InternalContainerContract.Presenter<*, *>>, InternalContainerContract.Presenter<*, *>>(), InternalContainerContract.View<InternalContainerContract.Presenter<*, *>> {

    /**
     * Child most recently placed in the frame; it gets forwarded hidden-state changes and is
     * cleared with the view.
     */
    private var mSelectedFg: Fragment? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible the arguments are checked again, which swaps in a new child instance
        // when a flag matches.
        if (!hidden) {
            handleShowPageBundle()
        }
        // Runs after any replacement, so on show it is the new child that gets
        // onHiddenChanged(false).
        mSelectedFg?.onHiddenChanged(hidden)
    }

    /**
     * No presenter is built for this container.
     */
    override fun initPresenter(): InternalContainerContract.Presenter<*, *>? {
        return null
    }

    override fun aloneView(): Boolean {
        return true
    }

    override fun releaseOnDestroy() {

    }

    override fun releaseOnDestroyView() {
        // Removes all child fragments and drops the reference, so the next initView starts from an
        // empty frame.
        FragmentUtils.removeFragments(
                childFragmentManager, true,
                childFragmentManager.fragments)
        mSelectedFg = null
    }

    override fun setPresenter(presenter: InternalContainerContract.Presenter<*, *>) {
    }

    override fun dismissLoadingDialog() {

    }

    override fun getCurrentContext(): Context? {
        return null
    }

    override fun getLoadingDialog(): LoadingDfgProviderable? {
        return null
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption) {

    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption) {

    }

    override fun showLoadingDialog(hint: String, cancelable: Boolean) {

    }

    override fun showToast(stringResourceId: Int) {

    }

    override fun showToast(hint: String) {

    }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.agile_layout_frame, container, false)
        // Places the child into fl_agile_frame_container from the just-inflated agile_layout_frame
        // before the view is returned.
        handleShowPageBundle()
        return view
    }

    /**
     * 显示发现容器界面。
     * @param bundle Bundle信息
     */
    private fun showFindInternalContainerPage(bundle: Bundle) {
        // Each call builds a fresh instance from the same bundle, so earlier child state is not
        // carried over.
        mSelectedFg = FindInternalContainerFragment.newInstance(bundle)
        FragmentUtils.replaceFragment(childFragmentManager, R.id.fl_agile_frame_container, mSelectedFg)
    }

    /**
     * 显示用户个人中心界面。
     * @param bundle Bundle信息
     */
    private fun showPersonalInternalContainerPage(bundle: Bundle) {
        mSelectedFg = PersonalInternalContainerFragment.newInstance(bundle)
        FragmentUtils.replaceFragment(childFragmentManager, R.id.fl_agile_frame_container, mSelectedFg)
    }

    /**
     * 显示WebView界面。
     * @param bundle Bundle信息
     */
    private fun showWebBrowserPage(bundle: Bundle) {
        mSelectedFg = WebBrowserFragment.newInstance(bundle)
        FragmentUtils.replaceFragment(childFragmentManager, R.id.fl_agile_frame_container, mSelectedFg)
    }

    /**
     * 处理显示界面的Bundle信息。
     */
    private fun handleShowPageBundle() {
        val bundle = arguments
        // getBoolean yields false for absent keys; flags are tested in order, so with several true
        // the find page wins, then personal, then web; with null arguments or no true flag nothing
        // is shown and mSelectedFg keeps its old value.
        if (bundle != null && bundle.getBoolean("BUNDLE_start_find_internal_container_page")) {
            showFindInternalContainerPage(bundle)
        } else if (bundle != null && bundle.getBoolean(PersonalInternalContainerFragment.Companion.BUNDLE_START_PERSONAL_INTERNAL_CONTAINER_PAGE)) {
            showPersonalInternalContainerPage(bundle)
        } else if (bundle != null && bundle.getBoolean("BUNDLE_start_web_browser_page")) {
            showWebBrowserPage(bundle)
        }
    }

    companion object {
        const val BUNDLE_START_INTERNAL_CONTAINER_PAGE = "BUNDLE_start_internal_container_page"
    }

}
