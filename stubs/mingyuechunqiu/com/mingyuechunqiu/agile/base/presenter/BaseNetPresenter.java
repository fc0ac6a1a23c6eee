package com.mingyuechunqiu.agile.base.presenter;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.mingyuechunqiu.agile.base.model.BaseNetModel;
import com.mingyuechunqiu.agile.base.model.BaseTokenNetModel;
import com.mingyuechunqiu.agile.base.presenter.engine.IBasePresenterEngine;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.frame.Agile;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Agile framework's BaseNetPresenter (not served here). The view attaches it
 * (the view is held weakly in mViewRef), which builds the model through initModel and then calls
 * onAttachView; detaching releases the presenter, its engines and its model. Requests go through
 * setParamsInfo, which first checks the network.
 */
public abstract class BaseNetPresenter<V extends IBaseNetView, M extends BaseNetModel> {

    private static final String NETWORK_DISCONNECTED = "网络未连接，请检查网络";

    protected WeakReference<V> mViewRef;
    protected M mModel;
    private BaseParamsInfo mParamsInfo;
    private final List<IBasePresenterEngine> mEngines = new ArrayList<>();
    private boolean isAttached;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
        isAttached = true;
        mModel = initModel();
        if (mModel instanceof BaseTokenNetModel && view != null) {
            ((BaseTokenNetModel) mModel).setContext(view.getCurrentContext());
        }
        onAttachView(view, mModel);
    }

    /**
     * Called once the view is attached and the model built.
     */
    protected void onAttachView(V view, M model) {
    }

    public void detachView() {
        if (!isAttached) {
            return;
        }
        isAttached = false;
        release();
        for (IBasePresenterEngine engine : mEngines) {
            engine.release();
        }
        mEngines.clear();
        if (mModel != null) {
            mModel.release();
            mModel = null;
        }
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }

    /**
     * Keeps the parameters and hands them to the model, unless the network is down: then the view
     * is told and disconnectNet runs.
     */
    public void setParamsInfo(BaseParamsInfo info) {
        mParamsInfo = info;
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(NETWORK_DISCONNECTED);
            disconnectNet();
            return;
        }
        requestModel(info);
    }

    public BaseParamsInfo getParamsInfo() {
        return mParamsInfo;
    }

    protected void requestModel(BaseParamsInfo info) {
        if (mModel != null) {
            mModel.setParamsInfo(info);
        }
    }

    protected void addPresenterEngine(IBasePresenterEngine engine) {
        if (engine != null && !mEngines.contains(engine)) {
            mEngines.add(engine);
        }
    }

    /**
     * @return the signed-in user's token, empty when there is none
     */
    protected String getToken() {
        return SharedPreferencesUtils.getString(Agile.getAppContext(), "user_info", "PREF_token", "");
    }

    protected boolean checkViewRefIsNull() {
        return mViewRef == null || mViewRef.get() == null;
    }

    protected void showToast(String msg) {
        if (!checkViewRefIsNull()) {
            mViewRef.get().showToast(msg);
        }
    }

    protected void showToast(@StringRes int msgResId) {
        if (!checkViewRefIsNull()) {
            mViewRef.get().showToast(msgResId);
        }
    }

    protected void showToastAndDismissLoadingDialog(String msg) {
        showToast(msg);
        dismissLoadingDialog();
    }

    protected void showToastAndDismissLoadingDialog(@StringRes int msgResId) {
        showToast(msgResId);
        dismissLoadingDialog();
    }

    protected void showLoadingDialog(String hint, boolean cancelable) {
        if (!checkViewRefIsNull()) {
            mViewRef.get().showLoadingDialog(hint, cancelable);
        }
    }

    protected void showLoadingDialog(@IdRes int containerId, LoadingDialogFragmentOption option) {
        if (!checkViewRefIsNull()) {
            mViewRef.get().showLoadingDialog(containerId, option);
        }
    }

    protected void dismissLoadingDialog() {
        if (!checkViewRefIsNull()) {
            mViewRef.get().dismissLoadingDialog();
        }
    }

    public abstract M initModel();

    /**
     * Frees the presenter's own resources; called when the view detaches.
     */
    protected abstract void release();

    /**
     * Called instead of the request when the network is down.
     */
    protected abstract void disconnectNet();
}
