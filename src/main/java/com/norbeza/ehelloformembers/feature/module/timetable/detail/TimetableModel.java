/*
 * Network model for the timetable screen. getRequest keeps the params info, builds a map holding
 * the token and dispatches on the request type to one of three Retrofit calls. reRequest
 * dispatches the same way with a caller-supplied map. Each call is enqueued asynchronously, and
 * its response passes the base-class null and response-code checks before the data goes to the
 * listener. Network failures go to onNetworkResponseFailed with an error string for that request.
 * mInfo is the state shared by every path, and it is set by getRequest and cleared by destroy.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.TimetableClassDetailedBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.TimetableClassListBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.TimetableClassTimeBean;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TimetableModel extends TimetableContract.Model<TimetableContract.Listener> {

    /**
     * Request-type codes compared with mInfo.getRequestType() in handleRequest; any other value
     * sends nothing.
     */
    static final int REQUEST_CLASS_LIST = 0;
    static final int REQUEST_CLASS_DETAIL = 1;
    static final int REQUEST_CLASS_TIME = 2;

    private TimetableParamsInfo mInfo;

    TimetableModel(TimetableContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        // The info must be a TimetableParamsInfo, or the cast throws ClassCastException. It is
        // kept because the request methods later read the times and order id from it.
        mInfo = (TimetableParamsInfo) info;
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        handleRequest(map);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void reRequest(Map<String, String> params) {
        // Dispatch reads the request type from mInfo, so getRequest must have run first and
        // destroy must not have run since.
        handleRequest(params);
    }

    @Override
    void requestClassList(Map<String, String> params) {
        // Both time bounds are optional and each is added only when non-empty, so either one can
        // be sent alone. The caller's map is changed in place.
        if (!TextUtils.isEmpty(mInfo.getStartTime())) {
            params.put("start_time", mInfo.getStartTime());
        }
        if (!TextUtils.isEmpty(mInfo.getEndTime())) {
            params.put("end_time", mInfo.getEndTime());
        }
        RetrofitManager.getAPIService().getClassList(params).enqueue(new Callback<TimetableClassListBean>() {
            @Override
            public void onResponse(Call<TimetableClassListBean> call, Response<TimetableClassListBean> response) {
                // An early return here reports nothing to the listener.
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                // A false result from the code check stops delivery. When the body is null the
                // check is skipped, and the null test below also stops delivery.
                if (response.body() != null) {
                    if (!handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                        return;
                    }
                }
                // The listener may be null by the time the async callback arrives, so it is
                // checked here.
                if (mListener != null && response.body() != null) {
                    mListener.onGetClassListSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<TimetableClassListBean> call, Throwable t) {
                onNetworkResponseFailed(t, R.string.error_get_class_list);
            }
        });
    }

    @Override
    void requestClassDetail(Map<String, String> params) {
        // orderId is always added, whatever value mInfo holds.
        params.put("orderId", mInfo.getOrderId());
        RetrofitManager.getAPIService().getClassDetailed(params).enqueue(new Callback<TimetableClassDetailedBean>() {
            @Override
            public void onResponse(Call<TimetableClassDetailedBean> call, Response<TimetableClassDetailedBean> response) {
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                if (response.body() != null) {
                    if (!handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                        return;
                    }
                }
                if (mListener != null && response.body() != null) {
                    mListener.onGetClassDetailedSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<TimetableClassDetailedBean> call, Throwable t) {
                onNetworkResponseFailed(t, R.string.error_get_class_detailed);
            }
        });
    }

    @Override
    void requestClassTime(Map<String, String> params) {
        // Class time sends only the keys already in the map, such as the token from getRequest.
        RetrofitManager.getAPIService().getClassTime(params).enqueue(new Callback<TimetableClassTimeBean>() {
            @Override
            public void onResponse(Call<TimetableClassTimeBean> call, Response<TimetableClassTimeBean> response) {
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                if (response.body() != null) {
                    if (!handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                        return;
                    }
                }
                if (mListener != null && response.body() != null) {
                    mListener.onGetClassTimeSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<TimetableClassTimeBean> call, Throwable t) {
                onNetworkResponseFailed(t, R.string.error_get_class_time);
            }
        });
    }

    @Override
    public void destroy() {
        // After this, getRequest must run again before any reRequest, because handleRequest reads
        // mInfo.
        mInfo = null;
    }

    /**
     * 处理网络请求模块
     */
    private void handleRequest(Map<String, String> params) {
        // Unknown request types fall to default and produce no request and no callback.
        switch (mInfo.getRequestType()) {
            case REQUEST_CLASS_LIST:
                requestClassList(params);
                break;
            case REQUEST_CLASS_DETAIL:
                requestClassDetail(params);
                break;
            case REQUEST_CLASS_TIME:
                requestClassTime(params);
                break;
            default:
                break;
        }
    }

}
