/*
 * The view comes from initView; on view teardown any loading view is dismissed before
 * releaseOnDestroyView runs, and releaseOnDestroy runs before the platform's onDestroy. The
 * loading provider is created on the first show and then reused, so dismissLoadingDialog does
 * nothing if nothing was ever shown. Toasts are skipped while detached, for empty text, or for
 * resource id 0.
 */
package com.mingyuechunqiu.agile.ui.diaglogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProvider;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;

/**
 * Stand-in for the Agile framework's BaseDialogFragment (not served here): builds its view in
 * initView (the dialog already exists then), frees it in releaseOnDestroyView / releaseOnDestroy,
 * and has toast and loading helpers. Hosts that take its results implement {@link Callback}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private LoadingDfgProviderable mLoadingDfg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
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

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState);

    protected abstract void releaseOnDestroyView();

    protected abstract void releaseOnDestroy();

    /**
     * Implemented by a host that takes results from its dialog fragments.
     */
    public interface Callback {

        void onCall(DialogFragment dialogFragment, Bundle bundle);
    }
}
