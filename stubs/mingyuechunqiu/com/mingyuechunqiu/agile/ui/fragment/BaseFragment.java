package com.mingyuechunqiu.agile.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProvider;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback;
import com.mingyuechunqiu.agile.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Agile framework's BaseFragment (not served here): builds its view in initView,
 * frees it in releaseOnDestroyView / releaseOnDestroy; talks to its activity or parent fragment
 * through {@link Callback}, registers back-key handling with a BaseActivity, and has toast,
 * loading, status bar and child back stack helpers.
 */
public abstract class BaseFragment extends Fragment {

    /** Bundle flag a page sends to ask its host to go back. */
    private static final String BUNDLE_RETURN_TO_PREVIOUS_PAGE = "BUNDLE_return_to_previous_page";

    private final List<BaseActivity.OnKeyEventListener> mKeyEventListeners = new ArrayList<>();
    private boolean isForbidBackToActivity;
    private LoadingDfgProviderable mLoadingDfg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof BaseActivity) {
            for (BaseActivity.OnKeyEventListener listener : mKeyEventListeners) {
                ((BaseActivity) getActivity()).removeOnKeyEventListener(listener);
            }
        }
        mKeyEventListeners.clear();
        dismissLoadingDialog();
        releaseOnDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releaseOnDestroy();
        super.onDestroy();
    }

    public void showToast(String msg) {
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(@StringRes int msgResId) {
        if (getContext() != null && msgResId != 0) {
            Toast.makeText(getContext(), msgResId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog(String hint, boolean cancelable) {
        if (isAdded()) {
            getCurrentLoadingDialog().showLoadingDialog(getChildFragmentManager(), 0,
                    new LoadingDialogFragmentOption.Builder().setText(hint).build(), cancelable);
        }
    }

    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        if (isAdded()) {
            getCurrentLoadingDialog().showLoadingDialog(getChildFragmentManager(), 0, option, false);
        }
    }

    /**
     * Shows the loading view in the container with the given id (a dialog when it is 0).
     */
    protected void showLoadingDialog(FragmentManager manager, @IdRes int containerId,
                                     LoadingDialogFragmentOption option) {
        getCurrentLoadingDialog().showLoadingDialog(manager, containerId, option, false);
    }

    public void dismissLoadingDialog() {
        if (mLoadingDfg != null) {
            mLoadingDfg.dismissLoadingDialog();
        }
    }

    protected LoadingDfgProviderable getCurrentLoadingDialog() {
        if (mLoadingDfg == null) {
            mLoadingDfg = new LoadingDfgProvider();
        }
        return mLoadingDfg;
    }

    /**
     * Hands the callback's data to the activity, if it implements {@link Callback}.
     */
    public void callActivity(TransferDataCallback callback) {
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onCall(this, callback == null ? null : callback.transferData());
        }
    }

    /**
     * Hands the callback's data to the parent fragment, if it implements {@link Callback}.
     */
    protected void callParentFragment(TransferDataCallback callback) {
        if (getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).onCall(this, callback == null ? null : callback.transferData());
        }
    }

    protected boolean checkIsReturnToPreviousPageBundle(Bundle bundle) {
        return bundle != null && bundle.getBoolean(BUNDLE_RETURN_TO_PREVIOUS_PAGE);
    }

    /**
     * Asks the activity to go back from this page.
     *
     * @return true if the activity implements {@link Callback} and was asked
     */
    protected boolean returnToPreviousPageWithActivity() {
        return returnToPreviousPageWithActivity(null);
    }

    protected boolean returnToPreviousPageWithActivity(ReturnDataCallback callback) {
        return returnToPreviousPageWithActivity(this, callback);
    }

    /**
     * Asks the activity to go back from the given fragment; the callback may add data to the
     * request.
     */
    protected boolean returnToPreviousPageWithActivity(Fragment fragment, ReturnDataCallback callback) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof Callback)) {
            return false;
        }
        ((Callback) activity).onCall(fragment, createReturnBundle(callback));
        return true;
    }

    /**
     * Asks the parent fragment to go back from this page.
     *
     * @return true if the parent implements {@link Callback} and was asked
     */
    protected boolean returnToPreviousPageWithParentFg() {
        Fragment parent = getParentFragment();
        if (!(parent instanceof Callback)) {
            return false;
        }
        ((Callback) parent).onCall(this, createReturnBundle(null));
        return true;
    }

    /**
     * The activity's back key then returns through {@link #returnToPreviousPageWithActivity()},
     * unless setForbidBackToActivity(true) is in force.
     */
    protected void addBackKeyToPreviousPageWithActivity() {
        addOnKeyDownListenerToActivity((keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && !isForbidBackToActivity && returnToPreviousPageWithActivity());
    }

    /**
     * The activity's back key then returns through {@link #returnToPreviousPageWithParentFg()},
     * unless setForbidBackToActivity(true) is in force.
     */
    protected void addBackKeyToPreviousPageWithParentFg() {
        addOnKeyDownListenerToActivity((keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && !isForbidBackToActivity && returnToPreviousPageWithParentFg());
    }

    /**
     * Registers the listener with the activity (a BaseActivity) until this fragment's view is
     * destroyed.
     */
    protected void addOnKeyDownListenerToActivity(BaseActivity.OnKeyEventListener listener) {
        if (listener != null && getActivity() instanceof BaseActivity) {
            mKeyEventListeners.add(listener);
            ((BaseActivity) getActivity()).addOnKeyEventListener(listener);
        }
    }

    /**
     * While true, the back key handlers added above do nothing (e.g. while the page is hidden).
     */
    protected void setForbidBackToActivity(boolean forbid) {
        isForbidBackToActivity = forbid;
    }

    /**
     * Pops the latest page added to this fragment's child back stack.
     *
     * @return true if there was one
     */
    protected boolean popAddedPage() {
        if (!isAdded()) {
            return false;
        }
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            return manager.popBackStackImmediate();
        }
        return false;
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Dark status bar icons, for light pages.
     */
    protected void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Light status bar icons, for dark pages.
     */
    protected void setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private Bundle createReturnBundle(ReturnDataCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_RETURN_TO_PREVIOUS_PAGE, true);
        if (callback != null) {
            callback.addReturnData(bundle);
        }
        return bundle;
    }

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState);

    protected abstract void releaseOnDestroyView();

    protected abstract void releaseOnDestroy();

    /**
     * Implemented by an activity or parent fragment that takes requests and data from its pages.
     */
    public interface Callback {

        void onCall(Fragment fragment, Bundle bundle);
    }

    /**
     * Adds data to the bundle of a go-back request.
     */
    public interface ReturnDataCallback {

        void addReturnData(Bundle bundle);
    }
}
