/*
 * Drives the find screen: it sets up the recommendation list, sends four token-bearing requests
 * through setParamsInfo, and turns each model callback into view updates. Banner, schedule and
 * recommendation results go straight to the view held in mViewRef, while the ad result is kept in
 * mADBean for getADInfo. Every success callback and both onFailure callbacks feed
 * handleRefreshState, which ends the pull-to-refresh and the loading dialog once four have
 * arrived. requestBannerInfo resets that count, so it has to start each round. Clicks inside list
 * items are logged as analytics events and routed to video, web or course pages.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.ADBean
import com.norbeza.ehelloformembers.data.bean.netBean.BannerBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebBean
import com.norbeza.ehelloformembers.feature.module.find.detail.FindDisplayAdapter.FindDisplayAdapterItem
import com.norbeza.ehelloformembers.feature.module.find.detail.FindDisplayAdapter.FindDisplayHeadAdapterItem
import com.norbeza.ehelloformembers.feature.module.find.detail.FindDisplayAdapter.FindDisplayVideoAdapterItem
import com.norbeza.ehelloformembers.feature.module.find.detail.FindDisplayAdapter.FindDisplayWebAdapterItem
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean
import com.mingyuechunqiu.agile.frame.Agile
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils
import com.umeng.analytics.MobclickAgent

class FindPresenter : FindContract.Presenter<FindContract.View<*>, FindContract.Model<*>>() {

    /**
     * Last ad result, null until onGetADInfoSuccess runs and again after release; read back
     * through getADInfo.
     */
    private var mADBean: ADBean? = null

    /**
     * 完成刷新次数，用来判断4个网络请求执行完
     */
    private var completeRefreshCount: Int = 0

    /**
     * Does nothing unless both the list and a view context exist. The adapter starts with an empty
     * list, so the load-failed placeholder from setEmptyView shows until recommendations arrive.
     */
    override fun initDisplayList(rvList: RecyclerView?) {
        val context = mViewRef.get()?.currentContext
        if (rvList != null && context != null) {
            rvList.layoutManager = LinearLayoutManager(context)
            val list = java.util.ArrayList<FindDisplayAdapterItem>()
            val adapter = FindDisplayAdapter(list, internalItemClickListener)
            setEmptyView(context, rvList, adapter)
            adapter.setOnItemChildClickListener(onItemChildClickListener)
            rvList.adapter = adapter
        }
    }

    /**
     * Ends refresh and loading at once, without touching completeRefreshCount.
     */
    override fun disconnectNet() {
        mViewRef.get()?.finishRefresh()
        dismissLoadingDialog()
    }

    /**
     * Clears the cached ad and the completion count so a later round starts from zero.
     */
    override fun release() {
        mADBean = null
        completeRefreshCount = 0
    }


    override fun initModel(): FindContract.Model<*> {
        // Each callback below except onGetRecommendInfoFailed calls handleRefreshState exactly
        // once, so four settled requests end the refresh.
        return FindModel(object : FindContract.Listener {
            override fun onGetBannerInfoSuccess(list: MutableList<BannerBean>?) {
                mViewRef.get()?.showBannerInfo(list)
                handleRefreshState()
            }

            override fun onGetADInfoSuccess(bean: ADBean?) {
                mADBean = bean
                handleRefreshState()
            }

            override fun onGetScheduleInfoSuccess(schedulesBean: SchedulesBean?) {
                mViewRef.get()?.showScheduleDialog(schedulesBean)
                handleRefreshState()
            }

            override fun onGetRecommendInfoSuccess(list: MutableList<RecommendBean>?) {
                /**
                 * 组装数据，先添加一个头部数据，再添加视频或图片数据
                 */
                val totalList = ArrayList<FindDisplayAdapterItem>()
                list?.forEach {
                    // Every entry gets a type 0 head first, before its kind is checked, so even
                    // entries whose content is skipped still show a head.
                    val headItem = FindDisplayHeadAdapterItem(0, name = it.title)
                    totalList.add(headItem)
                    // Item type numbers: 0 is a section head, 1 a video block from display 2, 2 a
                    // video block from display 1, 3 a web block, 4 the closing head. Any other
                    // display value leaves only the head.
                    if (it.display == 2 && it.action == 1) { //视频
                        // Elvis binds tighter than >, so this is (full count or 0) > (simple count
                        // or 0); for example 8 full and 4 simple videos set hasMore true, while 4
                        // and 4 set it false.
                        headItem.hasMore = it.detail?.videoCollection?.fullVideos?.size
                            ?: 0 > it.detail?.videoCollection?.simpleVideos?.size ?: 0
                        headItem.videoItem = it.detail?.videoCollection
                        totalList.add(
                            FindDisplayVideoAdapterItem(
                                1,
                                it.detail?.videoCollection
                            )
                        )
                    } else if (it.display == 1) {
                        // An action other than 1 or 2 jumps to the next entry, leaving this head
                        // with no content block.
                        when (it.action) {
                            1 -> {
                                headItem.hasMore = it.detail?.videoCollection?.fullVideos?.size
                                    ?: 0 > it.detail?.videoCollection?.simpleVideos?.size ?: 0
                                headItem.videoItem = it.detail?.videoCollection
                                totalList.add(
                                    FindDisplayVideoAdapterItem(
                                        2,
                                        it.detail?.videoCollection
                                    )
                                )
                            }
                            2 -> {
                                headItem.hasMore = it.detail?.webCollection?.fullWebs?.size
                                    ?: 0 > it.detail?.webCollection?.simpleWebs?.size ?: 0
                                headItem.webItem = it.detail?.webCollection
                                totalList.add(
                                    FindDisplayWebAdapterItem(
                                        3,
                                        it.detail?.webCollection
                                    )
                                )
                            }
                            else -> return@forEach
                        }
                    }
                }
                // A closing head of type 4 with an empty name is always appended, even when the
                // list is null or empty.
                totalList.add(FindDisplayHeadAdapterItem(type = 4, name = ""))
                val adapter = mViewRef.get()?.recommendView?.adapter as? FindDisplayAdapter
                // The previous data list is captured before setNewData swaps in totalList, then
                // emptied after the swap.
                val oldData = adapter?.data
                adapter?.setNewData(totalList)
                oldData?.clear()
                adapter?.notifyDataSetChanged()
                handleRefreshState()
            }

            override fun onFailure(msg: String?) {
                showToastAndDismissLoadingDialog(msg)
                handleRefreshState()
            }

            override fun onFailure(stringResourceId: Int) {
                showToastAndDismissLoadingDialog(stringResourceId)
                handleRefreshState()
            }

            // Only restores the placeholder; it does not call handleRefreshState, so this failure
            // is not one of the four completions.
            override fun onGetRecommendInfoFailed() {
                val rvRecommend = mViewRef.get()?.recommendView
                val context = mViewRef.get()?.currentContext
                if (rvRecommend != null && context != null) {
                    val adapter = rvRecommend.adapter as? FindDisplayAdapter
                    setEmptyView(context, rvRecommend, adapter)
                }
            }
        })
    }

    /**
     * Resets completeRefreshCount before sending, so the banner request must come first in each
     * round; the other three requests leave the count alone.
     */
    override fun requestBannerInfo() {
        completeRefreshCount = 0
        FindParamsInfo().apply {
            // requestType picks the request: 0 here for banners, 1 in requestADInfo, 2 in
            // requestRecommendInfo.
            requestType = 0
            // The token is read from the user_info preferences under PREF_token on every call, so
            // a changed login is picked up by the next request.
            token = SharedPreferencesUtils.getString(
                Agile.getAppContext(),
                "user_info",
                "PREF_token",
                ""
            )
            setParamsInfo(this)
        }
    }

    override fun requestADInfo() {
        FindParamsInfo().apply {
            requestType = 1
            token = SharedPreferencesUtils.getString(
                Agile.getAppContext(),
                "user_info",
                "PREF_token",
                ""
            )
            setParamsInfo(this)
        }
    }

    override fun requestRecommendInfo() {
        FindParamsInfo().apply {
            requestType = 2
            token = SharedPreferencesUtils.getString(
                Agile.getAppContext(),
                "user_info",
                "PREF_token",
                ""
            )
            setParamsInfo(this)
        }
    }

    override fun getADInfo(): ADBean? {
        return mADBean
    }


    override fun requestScheduleInfo() {
        FindParamsInfo().apply {
            token = SharedPreferencesUtils.getString(
                Agile.getAppContext(),
                "user_info",
                "PREF_token",
                ""
            )
            setParamsInfo(this)
        }
    }

    /**
     * Fires only when the count equals 4; a fifth callback in the same round goes past 4 and does
     * not end the refresh again until requestBannerInfo resets it.
     */
    private fun handleRefreshState() {
        completeRefreshCount++
        if (completeRefreshCount == 4) {
            mViewRef.get()?.finishRefresh()
            dismissLoadingDialog()
        }
    }

    /**
     * Inflated with the list as parent but not attached, so the view gets layout params from the
     * RecyclerView; with a null adapter the view is built and then dropped.
     */
    private fun setEmptyView(
        context: Context,
        rvList: RecyclerView,
        adapter: FindDisplayAdapter?
    ) {
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.layout_empty_view, rvList, false)
        val image: AppCompatImageView = emptyView.findViewById(R.id.iv_empty_icon)
        val text: AppCompatTextView = emptyView.findViewById(R.id.tv_empty_text)
        image.setImageResource(R.drawable.find_recommend_placeholder)
        // Gray text on the placeholder image gives the recommendation load-failed hint.
        text.setTextColor(context.resources.getColor(R.color.gray_666666))
        text.setText(R.string.hint_find_recommend_load_failed)
        adapter?.setEmptyView(emptyView)
    }

    private val internalItemClickListener =
        object : FindDisplayAdapter.OnInternalItemClickListener {
            override fun onInternalItemClicked(
                itemType: Int,
                videoBean: RecommendVideoBean?,
                webBean: RecommendWebBean?,
                view: View
            ) {
                // Types 1 and 2 log separate analytics events but both play the video; 3 logs an
                // event and opens the web page; any other type is ignored.
                when (itemType) {
                    1, 2 -> {

                        if (itemType == 1) {
                            MobclickAgent.onEvent(
                                MyApplication.getAppContext(),
                                "homepage_all_excellent_courses_click"
                            )
                        } else {
                            MobclickAgent.onEvent(
                                MyApplication.getAppContext(),
                                "homepage_student_story_click"
                            )
                        }

                        mViewRef.get()?.playCourseVideo(videoBean)
                    }
                    3 -> {
                        MobclickAgent.onEvent(
                            MyApplication.getAppContext(),
                            "homepage_foreign_teacher_display_click"
                        )
                        mViewRef.get()?.startWebPage(webBean)
                    }
                    else -> {

                    }
                }
            }
        }

    private val onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
            // Only position 0 responds, reading the item there as a head; child clicks at any
            // other position do nothing, and a failed cast passes nulls to showCoursePage.
            when (position) {
                0 -> {
                    MobclickAgent.onEvent(
                        MyApplication.getAppContext(),
                        "homepage_excellent_course_more_click"
                    )
                    val dataItem =
                        adapter.data[position] as? FindDisplayHeadAdapterItem
                    mViewRef.get()
                        ?.showCoursePage(dataItem?.name, dataItem?.videoItem, dataItem?.webItem)
                }
            }
        }
    }
}
