/*
 * Sends the homework list request through Retrofit asynchronously and routes the outcome to the
 * model callback. A null response, a rejected server code and a missing data field each end
 * handling early. Otherwise the assignment list is delivered to the listener through
 * onExecuteResult. The enqueued call is then registered with addRemoteOperation.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.StuClassAssignmentNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao;
import com.mingyuechunqiu.agile.base.model.part.dao.operation.remote.RetrofitCallDaoOperation;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeworkListDao extends
        HomeworkListContract.Dao<BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<HomeworkListContract.Listener>> {


    HomeworkListDao(BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<HomeworkListContract.Listener> callback) {
        super(callback);
    }

    @Override
    public void setRequestHomeworkListParams(Map<String, String> params) {
        // Setting the parameters fires the request straight away.
        requestHomeworkList(params);
    }

    @Override
    public void requestHomeworkList(Map<String, String> params) {
        Call<StuClassAssignmentNetData> call = RetrofitManager.getAPIService().getHomeworkList(params);
        // enqueue returns at once; the callback methods run later, when the response or failure
        // arrives.
        call.enqueue(new Callback<StuClassAssignmentNetData>() {
            @Override
            public void onResponse(Call<StuClassAssignmentNetData> call, Response<StuClassAssignmentNetData> response) {
                // With no callback attached, the response is dropped.
                if (null == mCallback) return;
                // When the callback reports the response as null, processing stops here.
                if (mCallback.checkRetrofitResponseIsNull(response)) return;

                // 网络返回成功，根据网络code进行下一步处理
                if (null != response.body() && !mCallback.handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                    // A false result from handleNetworkResponseCode for the body's code and
                    // message ends handling. A null body skips this check and the next one,
                    // reaches onExecuteResult, and there the listener is not called.
                    return;
                }
                // A body without data is reported as a failure with the homework list error
                // string, so the listener never receives a null getData().
                if (null != response.body() && null == response.body().getData()) {
                    mCallback.onNetworkResponseFailed(new IllegalStateException("Response data is missing"),
                            R.string.error_get_member_homework_list);
                    return;
                }
                // The cast fixes the lambda's type to Listener; the callback supplies the
                // listener, which may be null and is checked inside.
                mCallback.onExecuteResult((IBaseDao.ModelDaoCallback.ResultOperation<HomeworkListContract.Listener>) listener -> {
                    if (listener != null && response.body() != null) {
                        // getData() was checked above, so a body reaching here has data.
                        listener.onGetHomeworkListSuccess(response.body().getData().getStuClassAssignment());
                    }
                });
            }

            @Override
            public void onFailure(Call<StuClassAssignmentNetData> call, Throwable t) {
                // Retrofit calls this for network errors or a failure to build the call or handle
                // its response. The throwable goes on with the same error string used for missing
                // data.
                if (null == mCallback) return;
                mCallback.onNetworkResponseFailed(t, R.string.error_get_member_homework_list);
            }
        });

        // The call is wrapped in a RetrofitCallDaoOperation and registered after it has been
        // enqueued.
        addRemoteOperation(new RetrofitCallDaoOperation(call));
    }

    @Override
    protected void destroy() {

    }
}
