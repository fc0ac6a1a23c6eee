/*
 * Fetches member info over Retrofit for the course feature and reports the result through the
 * callback given at construction. requestFetchMemberInfo enqueues the call asynchronously and
 * registers it as a remote operation with the base dao. When the call completes, it either reports
 * a failure with an error string resource or, if the response code check passes, hands the latest
 * member data to the listener.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course

import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netData.FetchMemberInfoNetData
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao
import com.mingyuechunqiu.agile.base.model.part.dao.operation.remote.RetrofitCallDaoOperation
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindCourseDao(callback: BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<FindCourseContract.Listener>) :
    FindCourseContract.Dao<BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<FindCourseContract.Listener>>(callback) {

    override fun destroy() {
    }

    override fun requestFetchMemberInfo(paramMap: MutableMap<String, String>?) {
        val call = RetrofitManager.getAPIService().fetchMemberInfo(paramMap)
        call.enqueue(object : Callback<FetchMemberInfoNetData> {
            override fun onFailure(call: Call<FetchMemberInfoNetData>, t: Throwable) {
                // Failures reaching onFailure are reported with the fetch-member-info error text.
                mCallback?.onNetworkResponseFailed(t, R.string.error_fetch_member_info)
            }

            override fun onResponse(
                call: Call<FetchMemberInfoNetData>,
                response: Response<FetchMemberInfoNetData>
            ) {
                // A missing body is checked as code -1 with a null message. The check passes
                // unless the callback returns false, so a null mCallback also passes, although the
                // next call then does nothing.
                if (mCallback?.handleNetworkResponseCode(
                        response.body()?.code ?: -1,
                        response.body()?.msg
                    ) != false
                ) {
                    mCallback?.onExecuteResult(object :
                        IBaseDao.ModelDaoCallback.ResultOperation<FindCourseContract.Listener> {
                        override fun operate(listener: FindCourseContract.Listener) {
                            // The body is read again here, so a null body or null data hands the
                            // listener null.
                            listener.onFetchMemberInfoSuccess(response.body()?.data?.latestMember)
                        }
                    })
                }
            }
        })
        // The call is registered with the base dao's remote operations after it has already been
        // enqueued.
        addRemoteOperation(RetrofitCallDaoOperation(call))
    }

}
