/*
 * Model for the find screen that turns a request into DAO calls. getRequest creates one FindDao on
 * first use, stores the FindParamsInfo, builds a map holding only the token and dispatches on
 * requestType. reRequest reuses a given map with the last stored request type. destroy clears both
 * fields, after which the request methods do nothing until getRequest runs again.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo

/**
 * @className FindModel
 * @classOverview 查询数据模块类
 */
class FindModel(listener: FindContract.Listener) : FindContract.Model<FindContract.Listener>(listener) {

    companion object {
        const val TYPE_REQUEST_BANNER = 0//请求头部轮播图
        const val TYPE_REQUEST_AD = 1//请求主界面广告信息
        const val TYPE_REQUEST_RECOMMEND = 2//请求主界面推荐视频
    }

    private var mDao: FindContract.Dao<*>? = null
    private var mInfo: FindParamsInfo? = null

    protected override fun destroy() {
        mDao = null
        mInfo = null
    }

    protected override fun getRequest(info: BaseParamsInfo?) {
        if (mDao == null) {
            // Created once and registered through addDao; later calls reuse the same instance.
            mDao = FindDao(this).apply {
                addDao(this)
            }
        }
        // A params object of another type, or null, leaves mInfo null, so the dispatch below
        // matches no branch and sends nothing.
        mInfo = info as? FindParamsInfo
        val paramMap: MutableMap<String, String> = HashMap()

        val token: String = mInfo?.token ?: ""
        paramMap["token"] = token
        handleFindRequests(paramMap)
    }

    protected override fun releaseNetworkResources() {
    }

    protected override fun reRequest(paramMap: MutableMap<String, String>) {
        handleFindRequests(paramMap)
    }

    override fun requestBannerInfo(paramMap: MutableMap<String, String>) {
        mDao?.requestBannerInfo(paramMap)
    }

    override fun requestADInfo(paramMap: MutableMap<String, String>) {
        mDao?.requestADInfo(paramMap)
    }

    override fun requestRecommendInfo(paramMap: MutableMap<String, String>) {
        // The recommend type also triggers the schedule request on the DAO, issued right after the
        // recommend request.
        mDao?.requestRecommendInfo(paramMap)
        mDao?.requestScheduleInfo(paramMap)
    }

    /**
     * 根据请求类型分发网络请求
     *
     * @param paramMap 请求参数
     */
    private fun handleFindRequests(paramMap: MutableMap<String, String>) {
        when (mInfo?.requestType) {
            TYPE_REQUEST_BANNER -> {//请求头部轮播图
                requestBannerInfo(paramMap)
            }
            TYPE_REQUEST_AD -> {//请求广告信息
                requestADInfo(paramMap)
            }
            TYPE_REQUEST_RECOMMEND -> {//请求推荐视频
                requestRecommendInfo(paramMap)
            }
            else -> {
            }
        }
    }


    override fun requestScheduleInfo(paramMap: MutableMap<String, String>?) {

    }
}
