package com.norbeza.ehelloformembers.feature.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.activity.BaseNetPresenterActivity;

/**
 * Launcher page: clears old update packages, loads the app configuration through
 * SplashPresenter, then opens the sign-in page or the main page.
 */
public class SplashActivity extends BaseNetPresenterActivity<SplashContract.View<SplashContract.Presenter>,
        SplashContract.Presenter> implements SplashContract.View<SplashContract.Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also run after a recreation: the request of the old instance reports to a view that is
        // gone, so only a new request leads on.
        mPresenter.deleteDownloadApk();
        mPresenter.setRequestParams();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public SplashContract.Presenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void release() {
    }

    /**
     * Logged users and tourists go to the main page; everyone else signs in first.
     */
    @Override
    public void requestLogin() {
        // A result may arrive while this page is already closing; no next page is opened then.
        if (isFinishing()) {
            return;
        }
        Intent intent;
        if (UserManager.INSTANCE.checkIsLoggedUser() || UserManager.INSTANCE.checkIsTourist()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, SignActivity.class);
            // No return flag is set, so after signing in SignActivity starts MainActivity itself.
            intent.putExtra(SignActivity.EXTRA_START_SIGN_MAIN, true);
        }
        startActivity(intent);
        // Finished so that back on the next page does not return to the splash page.
        finish();
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public void showToast(String toast) {
        super.showToast(toast);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        super.showLoadingDialog(message, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int containerId, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getSupportFragmentManager(), containerId, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }
}
