/*
 * Sends the schedules screen's requests through the shared Retrofit client: latest schedule, time
 * summary, and joining, changing or dropping a plan. Each request carries the user token, runs on
 * the IO scheduler and answers on the Android main thread. getLatestSchedule and getTimeSummary
 * send only the token in a new map, while the three plan methods add it to the caller's map and
 * send the caller's entries as well. Only getLatestSchedule filters by response code. On failure
 * the plan methods show a fixed toast, getLatestSchedule prints the stack trace, and
 * getTimeSummary does nothing; none of them calls its callback.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.model;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.base.basezhf.RetrofitUtilapi;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;
import com.norbeza.ehelloformembers.feature.module.schedule.contract.SchedulesContract;
import com.mingyuechunqiu.agile.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Des:排期
 **/
public class SchedulesModel implements SchedulesContract.IModel {
    @Override
    public void getLatestSchedule(Map<String, String> map, final SchedulesContract.LatestScheduleCallback latestScheduleCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // Reassigning map drops the caller's entries, so a filter the caller put in it has no
        // effect.
        map = new HashMap<String, String>();
        map.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getScheduleInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchedulesBean sb) {
                        // Codes -2 and -1 are forwarded without checking getData(), so the view
                        // must accept a bean whose data is null. Any code outside -2, -1 and 200,
                        // such as 500, ends with no toast and no callback.
                        if (sb.getCode() == -2) {
                            latestScheduleCallback.getSuccess(sb);
                        } else if (sb.getCode() == -1) {
                            latestScheduleCallback.getSuccess(sb);
                        } else if (sb.getCode()==200){
                            // A code of 200 with null data counts as a failed query. It shows a
                            // toast and stops there, so the view is not told.
                            if (sb.getData() == null) {
                                ToastUtils.showToast("查询排课失败");
                            } else {
                                latestScheduleCallback.getSuccess(sb);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only printed. The view gets no callback and no toast, so it
                        // has no sign that loading ended.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getTimeSummary(Map<String, String> params, final SchedulesContract.TimeSummaryCallback timeSummaryCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // As in getLatestSchedule, only the token is sent, whatever the caller passed.
        params = new HashMap<String, String>();
        params.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getTimeSummaryInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TimeSummaryBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TimeSummaryBean ts) {
                        // Every bean reaches the callback whatever its code.
                        timeSummaryCallback.getSuccess(ts);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getJoinShipPlan(Map<String, String> map, String[] array, final SchedulesContract.JoinShipPlanCallback joinShipPlanCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // The token joins the caller's map, and all of the caller's entries go in the request. A
        // null map throws NullPointerException here.
        map.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getJoinShipPlanInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchedulesBean sb) {
                        // Forwarded whatever its code, so the view must read the bean's code to
                        // tell an accepted join from one the server refused.
                        joinShipPlanCallback.getSuccess(sb);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the user sees only this toast, and the callback is not
                        // called.
                        ToastUtils.showToast("加入排课失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getChangeShipPlan(Map<String, String> map, String[] array, final SchedulesContract.ChangeShipPlanCallback changeShipPlanCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // Like getJoinShipPlan: the caller's map is changed in place and sent with the token.
        map.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getChangeShipPlanInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchedulesBean sb) {
                        // The bean is forwarded unchecked, and the view decides from its code
                        // whether the change took effect.
                        changeShipPlanCallback.getSuccess(sb);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // This toast is the only signal of a failed change request.
                        ToastUtils.showToast("修改排课失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The token is added to the caller's map. The response is forwarded unchecked, and errors give
     * no callback; they only show a toast.
     */
    @Override
    public void getDropShipPlan(Map<String, String> map, final SchedulesContract.DropShipPlanCallback dropShipPlanCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        map.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getDropShipPlanInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchedulesBean sb) {
                        // Even a response with an error code reaches getDropShipPlanSuccess.
                        dropShipPlanCallback.getSuccess(sb);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showToast("取消排课失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
