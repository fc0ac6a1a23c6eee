/*
 * Builds the member-info request for the course page: getRequest lazily creates and registers a
 * FindCourseDao, turns the params into a token map and forwards it, while reRequest sends an
 * already built map to the same dao.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo

/**
 * <h3>EhelloForMembers</h3>
 * <p>
 *  发现模块更多课程页面数据层
 * </p>
 */
class FindCourseModel(listener: FindCourseContract.Listener) : FindCourseContract.Model<FindCourseContract.Listener>(listener) {

    private var mDao:FindCourseContract.Dao<*>? = null

    override fun requestFetchMemberInfo(paramMap: MutableMap<String, String>?) {
        mDao?.requestFetchMemberInfo(paramMap)
    }

    /**
     * After destroy, the next getRequest builds and registers a new dao.
     */
    override fun destroy() {
        mDao = null
    }

    override fun getRequest(info: BaseParamsInfo?) {
        if (mDao == null){
            mDao = FindCourseDao(this)
            addDao(mDao)
        }
        // Any info that is not a FindCourseParamsInfo, including null, makes this cast throw.
        val paramInfo = info as FindCourseParamsInfo
        val paramMap: MutableMap<String, String> = HashMap()
        val token = paramInfo.token
        paramMap.put("token", token)
        requestFetchMemberInfo(paramMap)
    }

    override fun reRequest(paramMap: MutableMap<String, String>?) {
        mDao?.requestFetchMemberInfo(paramMap)
    }

    override fun releaseNetworkResources() {

    }
}
