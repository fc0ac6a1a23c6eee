/*
 * Hosts an inner page of the find module inside a single frame layout. newInstance stores the
 * launch bundle, and initView inflates the frame and then, when the bundle's course flag is true,
 * puts a course fragment into it through the child fragment manager. That fragment is built from
 * the bundle's title and video collection. Hidden-state changes are forwarded to the inner
 * fragment. onCall handles back requests by trying popAddedPage and, when that returns false,
 * calling returnToPreviousPageWithActivity. The presenter, loading and toast members are empty or
 * return null, so no network work runs here.
 */
package com.norbeza.ehelloformembers.feature.module.find.internal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoCollectionBean
import com.norbeza.ehelloformembers.feature.module.find.module.course.FindCourseFragment
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment
import com.mingyuechunqiu.agile.util.FragmentUtils

/**
 * <pre>
 *     desc   : 发现模块内部容器界面
 * </pre>
 */
class FindInternalContainerFragment :
    BaseNetPresenterFragment<FindInternalContainerContract.View<FindInternalContainerContract.Presenter<*, *>>, FindInternalContainerContract.Presenter<*, *>>(),
    FindInternalContainerContract.View<FindInternalContainerContract.Presenter<*, *>>,
    BaseFragment.Callback {

    companion object {
        const val BUNDLE_START_FIND_INTERNAL_CONTAINER_PAGE =
            "BUNDLE_start_find_internal_container_page"

        /**
         * The bundle is kept in mBundle, which initView reads later to decide which inner page to
         * show; a null bundle leaves the frame empty.
         */
        fun newInstance(bundle: Bundle?): FindInternalContainerFragment {
            val fragment = FindInternalContainerFragment()
            fragment.mBundle = bundle
            return fragment
        }
    }

    /**
     * Holds the inner fragment being shown so that hidden-state changes can reach it; it stays
     * null until a course page is shown.
     */
    private var mSelectedFg: Fragment? = null
    private var mBundle: Bundle? = null

    override fun setPresenter(presenter: FindInternalContainerContract.Presenter<*, *>) {

    }

    override fun initPresenter(): FindInternalContainerContract.Presenter<*, *>? {
        return null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged is only dispatched to the fragment whose own hidden state changed, so
        // the inner page would not learn of it without this call.
        mSelectedFg?.onHiddenChanged(hidden)
    }

    override fun aloneView(): Boolean {
        return true
    }

    override fun releaseOnDestroy() {
    }

    override fun releaseOnDestroyView() {
        // The launch bundle is only needed once initView has read it, so it is dropped together
        // with the view.
        mBundle = null
    }

    override fun getCurrentContext(): Context? {
        return null
    }

    override fun showLoadingDialog(hint: String?, cancelable: Boolean) {
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
    }

    override fun getLoadingDialog(): LoadingDfgProviderable? {
        return null
    }

    override fun dismissLoadingDialog() {
    }

    override fun showToast(hint: String?) {
    }

    override fun showToast(@StringRes stringResourceId: Int) {
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The frame layout provides fl_agile_frame_container, the id that the course page is
        // placed into.
        val view = inflater.inflate(R.layout.agile_layout_frame, container, false)
        // Runs before the view is returned, so the inner page is queued into the child manager
        // while this view is still being created.
        handleShowPageBundle()
        return view
    }

    /**
     * 若[bundle]中请求推出本页或直接结束模块，则该方法将被回调
     */
    override fun onCall(fragment: Fragment?, bundle: Bundle?) {
        // Only back requests are acted on; every other bundle passed to onCall is ignored.
        if (checkIsReturnToPreviousPageBundle(bundle)) {
            // An inner page takes priority: only when popAddedPage returns false does the request
            // go on to the activity.
            if (popAddedPage()) {//如果有内层界面，直接从堆栈销毁
            } else {
                returnToPreviousPageWithActivity()
            }
        }
    }

    /**
     * 显示找课界面
     * @param bundle 启动该界面所携带的数据
     */
    private fun showFindCoursePage(bundle: Bundle?) {
        // Title and videos both come from the launch bundle, so a missing key gives null for
        // either one; the third argument is always null.
        mSelectedFg = FindCourseFragment.newInstance(
            bundle?.getString("BUNDLE_find_course_title"),
            bundle?.getParcelable<RecommendVideoCollectionBean>("BUNDLE_find_course_videos"),
            null
        )
        // Using the child manager ties the course fragment's lifecycle to this container fragment.
        FragmentUtils.replaceFragment(childFragmentManager, R.id.fl_agile_frame_container, mSelectedFg)
    }

    /**
     * 根据启动本页所携带的数据，处理其它需要启动的界面
     */
    private fun handleShowPageBundle() {
        // Comparing with true makes a null bundle and a missing flag both count as false, because
        // getBoolean defaults to false.
        if (mBundle?.getBoolean("BUNDLE_start_find_course_page") == true) {
            showFindCoursePage(mBundle)
        }
    }
}
