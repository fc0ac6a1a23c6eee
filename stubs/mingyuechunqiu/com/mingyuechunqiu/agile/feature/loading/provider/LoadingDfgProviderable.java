package com.mingyuechunqiu.agile.feature.loading.provider;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;

/**
 * Stand-in for the Agile framework's LoadingDfgProviderable (not served here): the loading view a
 * screen shows while it waits.
 */
public interface LoadingDfgProviderable {

    /**
     * Shows the loading view inside the container with the given id, or as a dialog when the id is
     * 0. A loading view already showing is replaced.
     */
    void showLoadingDialog(FragmentManager manager, @IdRes int containerId,
                           LoadingDialogFragmentOption option, boolean cancelable);

    void dismissLoadingDialog();
}
