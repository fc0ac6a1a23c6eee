package com.mingyuechunqiu.agile.base.view;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;

/**
 * Stand-in for the Agile framework's IBaseNetView (not served here): what a presenter may ask of
 * its view. The framework's activities, fragments and dialog fragments implement the toast and
 * loading members.
 */
public interface IBaseNetView<P> {

    void setPresenter(@NonNull P presenter);

    Context getCurrentContext();

    void showToast(String msg);

    void showToast(@StringRes int msgResId);

    /**
     * Shows the loading view as a dialog.
     */
    void showLoadingDialog(String hint, boolean cancelable);

    void showLoadingDialog(LoadingDialogFragmentOption option);

    /**
     * Shows the loading view inside the container with the given id.
     */
    void showLoadingDialog(@IdRes int containerId, LoadingDialogFragmentOption option);

    void dismissLoadingDialog();

    LoadingDfgProviderable getLoadingDialog();
}
