/*
 * Fetches schedule data from the server and passes the results to listeners. Each request method
 * reads the saved user token from shared preferences and puts it in a parameter map, adding the
 * schedule id where one is needed. It calls one API endpoint on the IO scheduler and handles the
 * reply on the main thread. Replies go to listener fields that are set only through the matching
 * registration methods (getData, getScheduleDetailinfo, getPushInfo, getSecondConfirmScheduleInfo,
 * getFinishScheduleInfo). The success handlers call these listeners without a null check, so the
 * listener has to be registered before the reply arrives.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.util.Log;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.base.basezhf.RetrofitUtilapi;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;
import com.mingyuechunqiu.agile.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ScheduleRefreshModel {


    /**
     * Each listener field holds one listener. It stays null until its registration method runs,
     * and a later registration replaces the earlier one.
     */
    private Callback mcallback;
    private ScheduleDetailCallback mscheduleDetailCallback;
    private PushInfoCallback mpushInfoCallback;
    private SecondConfirmScheduleCallback msecondConfirmScheduleCallback;
    private FinishScheduleCallback mfinishScheduleCallback;

    /**
     * Calls the registered Callback when code is 200 with data, also when the member has no
     * schedule (so the entrance is hidden); other codes only toast the message, and errors are
     * only printed.
     */
    public void getLatestSchedule() {
        // The token is read from preferences file "ehl", key "usertoken". Every request here reads
        // it the same way.
        String token = SPUtils.getString(MyApplication.getAppContext(),"ehl","usertoken");
        HashMap<String,String>map = new HashMap<>();
        map.put("token",token);

        Observable<SchedulesBean> observable = RetrofitUtilapi.getInstance().getApi().getScheduleInfo(map);
        // Because of subscribeOn(io) the request runs off the UI thread, and because of
        // observeOn(mainThread) the toasts and listener calls run on it.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {
                    // The Disposable is not kept, so nothing here can cancel the request once it
                    // has started.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(SchedulesBean schedulesBean) {
                        if (schedulesBean.getCode()==200){
                            // With code 200 and null data the method does nothing at all: no
                            // listener call and no toast.
                            if (schedulesBean.getData() != null) {
                                mcallback.getSuccess(schedulesBean);
                            }
                        }else {
                            ToastUtils.showToast(schedulesBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, and no listener is told about them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks for one schedule by id. It decides on data presence alone and never looks at the code,
     * so a reply with data reaches the listener whatever its code, and a reply without data only
     * toasts its message.
     */
    public void getScheduleDetail(String scheduleId) {
        String token = SPUtils.getString(MyApplication.getAppContext(),"ehl","usertoken");

        HashMap<String,String>map = new HashMap<>();
        map.put("token",token);
        map.put("scheduleId",scheduleId);

        Observable<SchedulesBean> observable = RetrofitUtilapi.getInstance().getApi().getScheduleDetailInfo(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchedulesBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(SchedulesBean schedulesBean) {
                        if (schedulesBean.getData() != null){
                            mscheduleDetailCallback.getSuccess(schedulesBean);
                        }
                        else {
                            ToastUtils.showToast(schedulesBean.getMsg());
                        }
                    }

                    // Network and parse failures are ignored here without any output.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    /**
     * Any non-null push reply goes to mpushInfoCallback, and no code is checked.
     */
    public void getPush(String scheduleId) {
        String token = SPUtils.getString(MyApplication.getAppContext(),"ehl","usertoken");

        HashMap<String,String>map = new HashMap<>();
        map.put("token",token);
        map.put("scheduleId",scheduleId);
        Observable<ContractPushDataNew> observable = RetrofitUtilapi.getInstance().getApi().getpushinfonew(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContractPushDataNew>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ContractPushDataNew contractPushDataNew) {
                        if (contractPushDataNew != null){
                            mpushInfoCallback.getSuccess(contractPushDataNew);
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
    /**
     * Uses the same endpoint and parameters as getPush, but the reply is only logged, and no
     * listener or toast follows.
     */
    public void getPushnew(String scheduleId) {
        String token = SPUtils.getString(MyApplication.getAppContext(),"ehl","usertoken");

        HashMap<String,String>map = new HashMap<>();
        map.put("token",token);
        map.put("scheduleId",scheduleId);
        Observable<ContractPushDataNew> observable = RetrofitUtilapi.getInstance().getApi().getpushinfonew(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContractPushDataNew>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ContractPushDataNew contractPushDataNew) {
                        Log.i("xxx","sdf");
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
                 * Shows the server message for every reply and then forwards the reply. There is
                 * no code check, so success and failure both reach the listener.
                 */
                public void SecondConfirmSchedule(String scheduleId ){
                    String token = SPUtils.getString(MyApplication.getAppContext(),"ehl","usertoken");

                    HashMap<String,String>map = new HashMap<>();
                    map.put("token",token);
                    map.put("scheduleId",scheduleId);
                    Observable<SecondConfirmScheduleBean>observable = RetrofitUtilapi.getInstance().getApi().getSecondConfirmScheduleInfo(map);
                    observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SecondConfirmScheduleBean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(SecondConfirmScheduleBean secondConfirmScheduleBean) {
                                ToastUtils.showToast(secondConfirmScheduleBean.getMsg());
                                msecondConfirmScheduleCallback.getSuccess(secondConfirmScheduleBean);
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
                 * Sends only the token, with no schedule id.
                 */
                public void getFinishSchedule(){

        String token = SPUtils.getString(MyApplication.getAppContext(),"ehl","usertoken");
        HashMap<String,String>map = new HashMap<>();
        map.put("token",token);

        Observable<FinishScheduleBean>observable = RetrofitUtilapi.getInstance().getApi().getFinishScheduleInfo(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinishScheduleBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FinishScheduleBean finishScheduleBean) {
                        // Both branches make the same call, so the listener gets every reply and
                        // has to read getCode itself to tell success from failure.
                        if (finishScheduleBean.getCode() == 200 ){
                            mfinishScheduleCallback.getSuccess(finishScheduleBean);
                        }else {
                            mfinishScheduleCallback.getSuccess(finishScheduleBean);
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



    /**
     * Receives getLatestSchedule replies, only those with code 200 and non-null data.
     */
    public interface Callback{

        void getSuccess(SchedulesBean schedulesBean);


    }

    /**
     * Registers the listener for getLatestSchedule; despite the name it fetches nothing.
     */
    public void getData(Callback m){

        this.mcallback = m;

    }


    /**
     * Receives getScheduleDetail replies that carry data, whatever their code.
     */
    public interface ScheduleDetailCallback{

        void getSuccess(SchedulesBean schedulesBean);


    }

    /**
     * Registers the listener for getScheduleDetail.
     */
    public void getScheduleDetailinfo(ScheduleDetailCallback m){
        this.mscheduleDetailCallback = m;
    }

    /**
     * Receives the replies of getPush only; getPushnew never calls it.
     */
    public interface PushInfoCallback{

        void getSuccess(ContractPushDataNew contractPushDataNew);

    }

    /**
     * Registers the listener for getPush.
     */
    public void getPushInfo(PushInfoCallback m){
        this.mpushInfoCallback = m;

    }

    /**
     * Receives every reply of SecondConfirmSchedule, after its message has been toasted.
     */
    public interface SecondConfirmScheduleCallback{
        void getSuccess(SecondConfirmScheduleBean secondConfirmScheduleBean);

    }

    /**
     * Registers the listener for SecondConfirmSchedule.
     */
    public void getSecondConfirmScheduleInfo(SecondConfirmScheduleCallback m){
        this.msecondConfirmScheduleCallback = m;
    }

    /**
     * Receives every reply of getFinishSchedule, successful or not.
     */
    public interface FinishScheduleCallback{
        void getSuccess(FinishScheduleBean finishScheduleBean);

    }

    /**
     * Registers the listener for getFinishSchedule.
     */
    public void getFinishScheduleInfo(FinishScheduleCallback m){
        this.mfinishScheduleCallback = m;
    }
}
