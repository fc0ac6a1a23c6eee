/*
 * Fetches the find screen's banner, advertisement, recommendation and schedule data and hands each
 * result to a listener through the callback given at construction. Banner, ad and recommendation
 * use RetrofitManager's service with enqueue; each response first goes through
 * checkRetrofitResponseIsNull, then onExecuteResult passes the extracted field to the Listener.
 * The schedule request instead goes through RetrofitUtilapi as an RxJava stream, ignores the
 * passed map and sends only the stored user token. Network errors go to onNetworkResponseFailed
 * with a string resource specific to each request.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.base.basezhf.RetrofitUtilapi
import com.norbeza.ehelloformembers.base.basezhf.SPUtils
import com.norbeza.ehelloformembers.data.bean.netData.ADNetData
import com.norbeza.ehelloformembers.data.bean.netData.BannerNetData
import com.norbeza.ehelloformembers.data.bean.netData.RecommendNetData
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager
import com.norbeza.ehelloformembers.feature.module.find.detail.FindContract.Dao
import com.norbeza.ehelloformembers.feature.module.find.detail.FindContract.Listener
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao.ModelDaoCallback.ResultOperation
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao.ModelDaoRetrofitCallback
import com.mingyuechunqiu.agile.util.ToastUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 发现数据层。<br></br>
 */

class FindDao(
        callback: ModelDaoRetrofitCallback<Listener>) : Dao<ModelDaoRetrofitCallback<Listener>>(callback) {

    /**
     * Nothing is released here; this class keeps no Call or Disposable to cancel.
     */
    override fun destroy() {

    }

    override fun requestBannerInfo(paramMap: MutableMap<String, String>) {
        RetrofitManager.getAPIService().getBannerInfo(paramMap).enqueue(object : Callback<BannerNetData?> {
            override fun onFailure(call: Call<BannerNetData?>, t: Throwable) {
                mCallback?.onNetworkResponseFailed(t, R.string.error_get_banner_info)
            }

            override fun onResponse(call: Call<BannerNetData?>, response: Response<BannerNetData?>) {
                // If the callback reports the response as null, nothing reaches the listener; a
                // null body, data or banner inside an accepted response is still passed on as
                // null.
                if (mCallback?.checkRetrofitResponseIsNull(response) == true) return
                mCallback?.onExecuteResult(object : ResultOperation<Listener> {
                    override fun operate(listener: Listener) {
                        val banner = response.body()?.data?.banner
                        listener.onGetBannerInfoSuccess(banner)
                    }
                })
            }
        })
    }

    override fun requestADInfo(paramMap: MutableMap<String, String>) {
        RetrofitManager.getAPIService().getADInfo(paramMap).enqueue(object : Callback<ADNetData?> {
            override fun onFailure(call: Call<ADNetData?>, t: Throwable) {
                mCallback?.onNetworkResponseFailed(t, R.string.error_get_ad_info)
            }

            override fun onResponse(call: Call<ADNetData?>, response: Response<ADNetData?>) {
                // Same flow as the banner request; the listener may get a null ad.
                if (mCallback?.checkRetrofitResponseIsNull(response) == true) return
                mCallback?.onExecuteResult(object : ResultOperation<Listener> {
                    override fun operate(listener: Listener) {
                        val ad = response.body()?.data?.ad
                        listener.onGetADInfoSuccess(ad)
                    }
                })
            }
        })
    }

    override fun requestRecommendInfo(paramMap: MutableMap<String, String>) {
        RetrofitManager.getAPIService().getRecommendInfo(paramMap).enqueue(object : Callback<RecommendNetData?> {
            override fun onFailure(call: Call<RecommendNetData?>, t: Throwable) {
                // Unlike banner and ad, a recommendation failure first notifies the listener
                // through onGetRecommendInfoFailed and only then reports the network error.
                mCallback?.onExecuteResult(object : ResultOperation<Listener> {
                    override fun operate(listener: Listener) {
                        listener.onGetRecommendInfoFailed()
                    }
                })
                mCallback?.onNetworkResponseFailed(t, R.string.error_get_recommend_info)
            }

            override fun onResponse(call: Call<RecommendNetData?>, response: Response<RecommendNetData?>) {
                if (mCallback?.checkRetrofitResponseIsNull(response) == true) return
                mCallback?.onExecuteResult(object : ResultOperation<Listener> {
                    override fun operate(listener: Listener) {
                        val recommend = response.body()?.data?.recommend
                        listener.onGetRecommendInfoSuccess(recommend)
                    }
                })
            }
        })
    }

    override fun requestScheduleInfo(paramMap: MutableMap<String, String>) {
        // Token comes from the ehl preferences under usertoken; paramMap goes unused, so the
        // request carries only this token.
        val token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken")
        val paramsMap = HashMap<String, String>()
        paramsMap["token"] = token

        val retrofitUtilapi = RetrofitUtilapi.getInstance()
        retrofitUtilapi
                .api
                .getScheduleInfo(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SchedulesBean> {
                    // The Disposable is dropped, so this subscription cannot be cancelled from
                    // this class.
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(schedulesBean: SchedulesBean) {
                        // Only code 200 with a non-null schedule reaches the listener, which gets
                        // the whole SchedulesBean; a 200 with a null schedule gives no callback at
                        // all.
                        if (schedulesBean.code == 200) {
                            val data = schedulesBean.data
                            if (data.schedule != null) {
                                mCallback?.onExecuteResult(
                                        object : ResultOperation<FindContract.Listener> {
                                            override fun operate(listener: FindContract.Listener) {
                                                listener.onGetScheduleInfoSuccess(schedulesBean)
                                            }
                                        })
                            }
                        } else {
                            // Other codes show the server msg as a toast and report nothing to the
                            // callback.
                            ToastUtils.showToast(schedulesBean.msg)
                        }
                    }

                    // Stream errors are reported with the schedule error string; onComplete needs
                    // no handling since each result is handled in onNext.
                    override fun onError(e: Throwable) {
                        mCallback?.onNetworkResponseFailed(e, R.string.error_get_schedule_info)
                    }

                    override fun onComplete() {}
                })
    }
}
