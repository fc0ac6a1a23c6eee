/*
 * Shows one course collection: a header with cover image, title and introduction above a list that
 * the presenter fills. newInstance passes the data in and fields hold it, and initView draws it.
 * initView also shows a loading view and, after a 400 ms delay, asks the presenter for member
 * info. refreshCourseList, showAuthorityDialog and playCourseVideo are the view methods the
 * contract exposes to the presenter. Scrolling tints the toolbar from transparent to red, and a
 * PerfectUserInfoEvent re-marks which list items are free. The EventBus registration, the delayed
 * request and the authority dialog are created in initView or on demand, and releaseOnDestroyView
 * releases them.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.localBean.PerfectUserInfoEvent
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoCollectionBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebCollectionBean
import com.norbeza.ehelloformembers.data.database.UserManager
import com.norbeza.ehelloformembers.feature.module.find.module.authority.FindModuleAuthorityDialogFragment
import com.norbeza.ehelloformembers.ui.widget.CustomScrollView
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment
import com.mingyuechunqiu.agile.util.ToastUtils
import com.mingyuechunqiu.agile.util.ToolbarUtils
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>
 *     发现模块中的更多课程页面
 * </p>
 */
class FindCourseFragment : BaseToolbarPresenterFragment<FindCourseContract.View<FindCourseContract.Presenter<*, *>>, FindCourseContract.Presenter<*, *>>(),
    FindCourseContract.View<FindCourseContract.Presenter<*, *>>, BaseFragment.Callback {

    companion object {
        const val BUNDLE_FIND_COURSE_TITLE = "BUNDLE_find_course_title"

        const val BUNDLE_FIND_COURSE_VIDEOS = "BUNDLE_find_course_videos"

        const val BUNDLE_START_FIND_COURSE_PAGE = "BUNDLE_start_find_course_page"

        /**
         * The values go straight into fields rather than an arguments Bundle, so they exist only
         * on this instance; a fragment the system re-creates from saved state starts with all
         * three null.
         */
        fun newInstance(title: String?, videoCollection: RecommendVideoCollectionBean?,
                        webCollection: RecommendWebCollectionBean?): FindCourseFragment {
            val fragment = FindCourseFragment()
            fragment.mTitle = title
            fragment.mVideoCollection = videoCollection
            fragment.mWebCollection = webCollection
            return fragment
        }

    }

    private var mTitle: String? = null
    private var mVideoCollection: RecommendVideoCollectionBean? = null
    private var mWebCollection: RecommendWebCollectionBean? = null
    /**
     * At most one authority dialog is tracked, because showAuthorityDialog dismisses the old one
     * before storing a new one.
     */
    private var mAuthorityDialog: DialogFragment? = null
    /**
     * Handle for the 400 ms delayed member-info request, kept so it can be cancelled when the view
     * is destroyed or rebuilt.
     */
    private var mDelayDisposable: Disposable? = null
    private var rvInfo: RecyclerView? = null

    override fun initPresenter(): FindCourseContract.Presenter<*, *> {
        return FindCoursePresenter()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // releaseOnDestroyView undoes this registration; EventBus throws if the same subscriber
        // registers twice, so the two calls must stay paired across view rebuilds.
        EventBus.getDefault().register(this)
        val mView = inflater.inflate(R.layout.fragment_find_course, container, false)
        tbBar = mView.findViewById(R.id.tb_find_course_bar)
        val findCourseTitleItemTopBgIv: AppCompatImageView =
            mView.findViewById(R.id.iv_find_course_title_item_top_bg)
        val findCourseTitleTv: AppCompatTextView = mView.findViewById(R.id.tv_find_course_title)
        val findCourseTitleItemIntroductionTv: AppCompatTextView =
            mView.findViewById(R.id.tv_find_course_title_item_introduction)
        val svContainer: CustomScrollView = mView.findViewById(R.id.sv_find_course_container)
        val vTitle: View = mView.findViewById(R.id.i_find_course_title)
        // dy is the vertical scroll offset: the status bar style is light only at the very top and
        // dark once the content is scrolled.
        svContainer.setOnScrollViewScrollChangedListener(object : CustomScrollView.OnScrollViewScrollChangedListener {
            override fun onScrollChanged(dx: Int, dy: Int, oldDx: Int, oldDy: Int) {
                if (dy == 0) {
                    setLightStatusBar()
                } else {
                    setDarkStatusBar()
                }
                // Once the header has slid under the toolbar the bar is solid red; before that the
                // colour is blended. E.g. with a 600 px header and a 150 px toolbar, dy 225 gives
                // fraction 0.5 and dy above 450 gives solid red, so for non-negative dy the
                // fraction stays in 0..1.
                if (dy > vTitle.height - tbBar.height) {
                    tbBar.setBackgroundColor(resources.getColor(R.color.red_FF384B))
                    return
                }
                tbBar.setBackgroundColor(
                    getGradualColor(
                        dy * 1.0f / (vTitle.height - tbBar.height)
                    )
                )
            }
        })

        //设置标题栏背景
        val manager: RequestManager = Glide.with(findCourseTitleItemTopBgIv)
        manager.load(mVideoCollection?.coverUrl)
            .into(findCourseTitleItemTopBgIv)
        findCourseTitleTv.text = mTitle
        findCourseTitleItemIntroductionTv.text = mVideoCollection?.introduction
        rvInfo = mView.findViewById(R.id.rv_find_course_info)
        // With nested scrolling off, scroll gestures are handled by the enclosing
        // CustomScrollView, whose offset drives the toolbar colour.
        rvInfo?.isNestedScrollingEnabled = false
        addBackKeyToPreviousPageWithActivity()
        // The loading view is placed in fl_find_course_container through the child fragment
        // manager (see the overload below).
        showLoadingDialog(R.id.fl_find_course_container, null)
        // Any earlier timer is cancelled first, so a rebuilt view never leaves two pending
        // requests.
        releaseDelayDisposable()
        // The timer's value is ignored and only its completion, on the main thread, triggers the
        // request; disposing it in releaseOnDestroyView stops the request from firing after the
        // view is gone.
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                mPresenter.requestFetchMemberInfo()
            }.subscribe()
        return mView
    }

    override fun setPresenter(presenter: FindCourseContract.Presenter<*, *>) {
        mPresenter = presenter
    }

    override fun getCurrentContext(): Context? {
        return context
    }

    override fun setToolbarBean(): ToolbarUtils.ToolbarBean? {
        return ToolbarUtils.ToolbarBean.Builder()
            .setImmerse(true)
            .setNavigationIconResId(R.drawable.arrow_white)
            .setOnIconClickListener(
                View.OnClickListener {
                    returnToPreviousPageWithActivity()
                }
            )
            .build()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The forbid-back flag follows the hidden state: it is set while the page is hidden and
        // cleared when the page is shown again.
        setForbidBackToActivity(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Page start and end events use the same page name and are paired across onResume and
        // onPause for the analytics page statistics.
        MobclickAgent.onPageStart("发现模块更多课程界面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("发现模块更多课程界面")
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
        // Unlike the other overloads, this one hosts the loading view inside the given container
        // through childFragmentManager.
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

    override fun onCall(fragment: Fragment?, bundle: Bundle?) {
        // Either the library's return-to-previous-page bundle or a BUNDLE_remove_video_page flag
        // set to true closes the page added on top and clears the forbid-back flag; a null bundle
        // makes the second test false.
        if (checkIsReturnToPreviousPageBundle(bundle) || bundle?.getBoolean("BUNDLE_remove_video_page") == true) {
            popAddedPage()
            setForbidBackToActivity(false)
        }
    }

    override fun playCourseVideo(bean: RecommendVideoBean?) {
        // The activity receives a Bundle with BUNDLE_start_video_page set to true plus the title
        // and URL; with a null bean both strings are null.
        callActivity(TransferDataCallback {
            val bundle = Bundle()
            bundle.putBoolean(
                "BUNDLE_start_video_page",
                true
            )
            bundle.putString("BUNDLE_video_title", bean?.title)
            bundle.putString("BUNDLE_video_url", bean?.videoUrl)
            bundle
        })

    }

    override fun showAuthorityDialog() {
        // Nothing is shown while the fragment has no FragmentManager.
        fragmentManager?.let {
            releaseAuthorityDialog()
            mAuthorityDialog = FindModuleAuthorityDialogFragment()
            mAuthorityDialog?.show(it, "FindModuleAuthorityDialogFragment")
        }
    }

    override fun refreshCourseList() {
        // Both arguments may be null: rvInfo before initView, and fullVideos when no collection
        // was given.
        mPresenter.initCourseInfoList(rvInfo, mVideoCollection?.fullVideos)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPerfectUserInfo(event: PerfectUserInfoEvent) {
        // The toast appears only when the user's info is complete; the list is re-marked either
        // way.
        if (UserManager.currentUser.perfectInfo) {
            ToastUtils.showToast("视频已解锁")
        }
        (rvInfo?.adapter as? FindCourseAdapter)?.apply {
            data.forEach {
                // Since && binds tighter than ||, an item is free when its video has isFree 1, or
                // when the user is logged in and has complete info. E.g. an isFree 0 item for a
                // logged-in user with perfectInfo false stays locked, and a null video counts as
                // not free.
                it.beFree = it.video?.isFree == 1 || UserManager.checkIsLoggedUser() && UserManager.currentUser.perfectInfo
            }
            notifyDataSetChanged()
        }
    }

    override fun releaseOnDestroy() {
        // The collections live as long as the fragment, so a recreated view shows them again.
        mVideoCollection = null
        mWebCollection = null
    }

    override fun releaseOnDestroyView() {
        // Teardown mirrors initView: unregister from EventBus, cancel the pending delayed request,
        // and dismiss the dialog.
        EventBus.getDefault().unregister(this)
        releaseDelayDisposable()
        releaseAuthorityDialog()
    }

    private fun releaseAuthorityDialog() {
        // dismissAllowingStateLoss avoids an exception when this runs after the fragment's state
        // has been saved.
        mAuthorityDialog?.dismissAllowingStateLoss()
        mAuthorityDialog = null
    }

    private fun releaseDelayDisposable() {
        // Only a live subscription is disposed, but the reference is cleared in every case so the
        // next timer starts fresh.
        if (mDelayDisposable?.isDisposed == false) {
            mDelayDisposable?.dispose()
        }
        mDelayDisposable = null
    }

    /**
     * Blends each ARGB channel linearly from fully transparent black to 0xFFFF3B4B by fraction.
     * E.g. at fraction 0.5, alpha is 255*0.5 → 127, red 127, green 59*0.5 → 29 and blue 75*0.5 →
     * 37, each truncated by toInt. Because shl is infix, each sum is computed before its shift,
     * and the Long result is cut to Int at the end.
     */
    private fun getGradualColor(fraction: Float): Int {
        val startColor: Long = 0x00000000
        val endColor: Long = 0xFFFF3B4B
        val startA: Long = (startColor shr 24) and 0xff // 求出颜色的透明度A（0，255）
        val startR: Long = (startColor shr 16) and 0xff // 求出颜色R的值(0-255)
        val startG: Long = (startColor shr 8) and 0xff // 求出颜色G的值（0-255）
        val startB: Long = startColor and 0xff // 求出颜色B的值（0-255）
        val endA: Long = (endColor shr 24) and 0xff
        val endR: Long = (endColor shr 16) and 0xff
        val endG: Long = (endColor shr 8) and 0xff
        val endB: Long = endColor and 0xff
        return ((startA + ((endA - startA) * fraction).toInt() shl 24)
                or (startR + ((endR - startR) * fraction).toInt() shl 16) or (startG + ((endG - startG) * fraction).toInt() shl 8) or (startB + ((endB - startB) * fraction).toInt())).toInt()
    }
}
