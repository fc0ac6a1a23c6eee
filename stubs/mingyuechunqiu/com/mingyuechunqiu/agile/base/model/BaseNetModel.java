package com.mingyuechunqiu.agile.base.model;

import androidx.annotation.StringRes;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.BaseAbstractModelPart;
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Stand-in for the Agile framework's BaseNetModel (not served here): a model that sends network
 * requests for its presenter and reports results to the presenter's listener. It is also the
 * callback of the Retrofit DAOs it owns. release() frees its DAOs and parts and drops the
 * listener, so results arriving later are ignored.
 */
public abstract class BaseNetModel<I extends IBaseListener>
        implements BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<I> {

    protected static final int CODE_SUCCESS = 200;
    private static final String ERROR_SERVICE_RESPONSE = "服务器响应错误";

    protected final String TAG = getClass().getSimpleName();
    protected I mListener;
    private BaseParamsInfo mParamsInfo;
    private final List<IBaseDao> mDaoList = new ArrayList<>();
    private final List<BaseAbstractModelPart> mPartList = new ArrayList<>();

    public BaseNetModel(I listener) {
        mListener = listener;
    }

    /**
     * Keeps the parameters and sends the request they describe.
     */
    public void setParamsInfo(BaseParamsInfo info) {
        mParamsInfo = info;
        getRequest(info);
    }

    public BaseParamsInfo getParamsInfo() {
        return mParamsInfo;
    }

    protected void addDao(IBaseDao dao) {
        if (dao != null && !mDaoList.contains(dao)) {
            mDaoList.add(dao);
        }
    }

    protected void addModelPart(BaseAbstractModelPart part) {
        if (part != null && !mPartList.contains(part)) {
            mPartList.add(part);
        }
    }

    public void release() {
        // Dropped first, so nothing released below reaches the presenter.
        mListener = null;
        releaseNetworkResources();
        for (IBaseDao dao : mDaoList) {
            dao.release();
        }
        mDaoList.clear();
        for (BaseAbstractModelPart part : mPartList) {
            part.destroy();
        }
        mPartList.clear();
        destroy();
        mParamsInfo = null;
    }

    @Override
    public boolean checkRetrofitResponseIsNull(Response<?> response) {
        if (response != null && response.isSuccessful()) {
            return false;
        }
        LogManagerProvider.e(TAG, response == null ? "null response" : "HTTP " + response.code());
        if (mListener != null) {
            mListener.onFailure(ERROR_SERVICE_RESPONSE);
        }
        return true;
    }

    @Override
    public boolean handleNetworkResponseCode(int code, String msg) {
        if (code == CODE_SUCCESS) {
            return true;
        }
        if (mListener != null) {
            mListener.onFailure(msg);
        }
        return false;
    }

    @Override
    public void onNetworkResponseFailed(Throwable t, @StringRes int errorResId) {
        LogManagerProvider.e(TAG, t == null ? "request failed" : t.toString());
        if (mListener != null) {
            mListener.onFailure(errorResId);
        }
    }

    @Override
    public void onExecuteResult(IBaseDao.ModelDaoCallback.ResultOperation<I> operation) {
        if (operation != null && mListener != null) {
            operation.operate(mListener);
        }
    }

    /**
     * Sends the request the parameters describe.
     */
    protected abstract void getRequest(BaseParamsInfo info);

    protected abstract void releaseNetworkResources();

    protected abstract void destroy();
}
