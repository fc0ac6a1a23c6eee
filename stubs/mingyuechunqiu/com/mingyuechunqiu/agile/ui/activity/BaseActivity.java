package com.mingyuechunqiu.agile.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProvider;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Agile framework's BaseActivity (not served here): builds its view in initView
 * during onCreate and frees it in release during onDestroy; has toast and loading helpers, a
 * list of key listeners that fragments register, and fragment back stack helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Bundle flag a page sends to ask its host to go back. */
    static final String BUNDLE_RETURN_TO_PREVIOUS_PAGE = "BUNDLE_return_to_previous_page";

    private final List<OnKeyEventListener> mKeyEventListeners = new ArrayList<>();
    private LoadingDfgProviderable mLoadingDfg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        mKeyEventListeners.clear();
        release();
        super.onDestroy();
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(@StringRes int msgResId) {
        if (msgResId != 0) {
            Toast.makeText(this, msgResId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog(String hint, boolean cancelable) {
        getCurrentLoadingDialog().showLoadingDialog(getSupportFragmentManager(), 0,
                new LoadingDialogFragmentOption.Builder().setText(hint).build(), cancelable);
    }

    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        getCurrentLoadingDialog().showLoadingDialog(getSupportFragmentManager(), 0, option, false);
    }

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

    public void addOnKeyEventListener(OnKeyEventListener listener) {
        if (listener != null && !mKeyEventListeners.contains(listener)) {
            mKeyEventListeners.add(listener);
        }
    }

    public void removeOnKeyEventListener(OnKeyEventListener listener) {
        mKeyEventListeners.remove(listener);
    }

    /**
     * Offers the key to the registered listeners, the latest first.
     *
     * @return true if one of them consumed it
     */
    protected boolean dispatchOnKeyDownListener(int keyCode, KeyEvent event) {
        for (int i = mKeyEventListeners.size() - 1; i >= 0; i--) {
            if (mKeyEventListeners.get(i).onActivityKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the latest page added to the back stack.
     *
     * @return true if there was one
     */
    protected boolean popAddedPage() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            return manager.popBackStackImmediate();
        }
        return false;
    }

    protected boolean checkIsReturnToPreviousPageBundle(Bundle bundle) {
        return bundle != null && bundle.getBoolean(BUNDLE_RETURN_TO_PREVIOUS_PAGE);
    }

    /**
     * Dark status bar icons, for light pages.
     */
    protected void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Light status bar icons, for dark pages.
     */
    protected void setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void release();

    /**
     * A key listener a fragment registers with its activity.
     */
    public interface OnKeyEventListener {

        /**
         * @return true to consume the key
         */
        boolean onActivityKeyDown(int keyCode, KeyEvent event);
    }
}
