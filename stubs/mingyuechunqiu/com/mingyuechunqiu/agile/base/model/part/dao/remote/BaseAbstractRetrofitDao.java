package com.mingyuechunqiu.agile.base.model.part.dao.remote;

import androidx.annotation.StringRes;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.IBaseDao;
import com.mingyuechunqiu.agile.base.model.part.dao.operation.remote.RetrofitCallDaoOperation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Stand-in for the Agile framework's BaseAbstractRetrofitDao (not served here): a DAO that runs
 * Retrofit calls and reports through the model's callback. Releasing it cancels the calls it
 * registered and drops the callback, so late results go nowhere.
 */
public abstract class BaseAbstractRetrofitDao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback>
        implements IBaseDao {

    protected C mCallback;
    private final List<RetrofitCallDaoOperation> mOperations = new ArrayList<>();

    /**
     * A DAO built this way has no callback, so its results go nowhere.
     */
    public BaseAbstractRetrofitDao() {
    }

    public BaseAbstractRetrofitDao(C callback) {
        mCallback = callback;
    }

    protected void addRemoteOperation(RetrofitCallDaoOperation operation) {
        if (operation != null) {
            mOperations.add(operation);
        }
    }

    @Override
    public void release() {
        // Dropped first, so the failures that cancelling reports go nowhere.
        mCallback = null;
        for (RetrofitCallDaoOperation operation : mOperations) {
            operation.cancel();
        }
        mOperations.clear();
        destroy();
    }

    protected abstract void destroy();

    /**
     * The model side of a Retrofit DAO: response checks and failure reports.
     */
    public interface ModelDaoRetrofitCallback<I extends IBaseListener> extends IBaseDao.ModelDaoCallback<I> {

        /**
         * @return true when the response is missing or unsuccessful; the listener has then been told
         */
        boolean checkRetrofitResponseIsNull(Response<?> response);

        /**
         * @return true when the code means success; otherwise the error has been handled
         */
        boolean handleNetworkResponseCode(int code, String msg);

        void onNetworkResponseFailed(Throwable t, @StringRes int errorResId);
    }
}
