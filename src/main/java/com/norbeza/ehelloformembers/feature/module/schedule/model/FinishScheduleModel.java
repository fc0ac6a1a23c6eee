/*
 * Sends the finish-schedule screen's requests through the Retrofit client with RxJava. Each method
 * adds the user token to a parameter map, runs the request on the IO scheduler and delivers the
 * response on the Android main thread to a single callback. getScheduleDetail and getJoinSchedule
 * add the token to the caller's map, while getFinishSchedule and getPush build new maps, so the
 * caller's entries are not sent. Only getScheduleDetail checks the response code. No method calls
 * its callback on failure, so a failed request ends with no call at all.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.model;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.base.basezhf.RetrofitUtilapi;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.JoinScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.contract.FinishScheduleContract;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;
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
public class FinishScheduleModel implements FinishScheduleContract.IModel {
    @Override
    public void getScheduleDetail(Map<String, String> options, final FinishScheduleContract.ScheduleDetailCallback scheduleDetailCallback) {
        // The token is read from SPUtils (store ehl, key usertoken) on every call, not cached. The
        // put below overwrites any token entry the caller already placed in options.
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // The caller's map is changed in place and still holds the token afterwards. A null map
        // throws NullPointerException here, and an unmodifiable one throws
        // UnsupportedOperationException.
        options.put("token", token);
        // Subscribing starts the request at once. subscribeOn moves the network work to the IO
        // scheduler, and observeOn brings onNext back to the main thread, where the toast and the
        // callback run.
        RetrofitUtilapi.getInstance().getApi()
                .getScheduleDetailInfo(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchedulesBean sb) {
                        // Only code 200 reaches the callback. Any other code, for example 404,
                        // shows the server's msg as a toast, and the callback is never called for
                        // it.
                        if (sb.getCode() != 200) {
                            ToastUtils.showToast(sb.getMsg());
                        } else {
                            scheduleDetailCallback.getSuccess(sb);
                        }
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
    public void getFinishSchedule(Map<String, String> map, final FinishScheduleContract.FinishScheduleCallback finishScheduleCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // The parameter is reassigned to a new map, so the caller's map is neither read nor
        // changed, and the request carries only the token.
        map = new HashMap<String, String>();
        map.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getFinishScheduleInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinishScheduleBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FinishScheduleBean fs) {
                        // The bean is passed on without checking its code, so the view receives
                        // error responses too and must check the code itself.
                        finishScheduleCallback.getSuccess(fs);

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
    public void getJoinSchedule(Map<String, String> options, final FinishScheduleContract.JoinScheduleCallback joinScheduleCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        // Unlike getFinishSchedule, this keeps the caller's entries and sends them together with
        // the token.
        options.put("token", token);
        RetrofitUtilapi.getInstance().getApi()
                .getJoinShceduleInfo(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JoinScheduleBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JoinScheduleBean js) {
                        // Every response is forwarded whatever its code.
                        joinScheduleCallback.getSuccess(js);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The options argument is replaced, so only the token and scheduleId are sent.
     */
    @Override
    public void getPush(Map<String, String> options, String scheduleId, final FinishScheduleContract.PushCallback pushCallback) {
        String token = SPUtils.getString(MyApplication.getAppContext(), "ehl", "usertoken");
        options = new HashMap<String, String>();
        options.put("token", token);
        options.put("scheduleId", scheduleId);
        RetrofitUtilapi.getInstance().getApi()
                .getpushinfonew(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContractPushDataNew>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ContractPushDataNew cpdn) {
                        // The push data goes to the callback as received, with no check of its
                        // code.
                        pushCallback.getSuccess(cpdn);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
