/*
 * Shows a web page from the URL in its arguments, in an X5 WebView built in code and added to a
 * container. The view's client keeps every link inside the same view, its chrome client drives the
 * progress bar and toolbar title, and both the back key and toolbar icon go through goBack, which
 * walks the page history before leaving. The web view follows the fragment's lifecycle: resumed
 * and paused with it, then detached and destroyed in releaseOnDestroyView.
 */
package com.norbeza.ehelloformembers.feature.js.browser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>功能描述：显示网页的界面，用X5内核加载传入的网址</p>
 */
public class WebBrowserFragment extends BaseToolbarPresenterFragment<WebBrowserContract.View<WebBrowserContract.Presenter>,
        WebBrowserContract.Presenter> implements WebBrowserContract.View<WebBrowserContract.Presenter> {

    /**
     * Argument key read in initView; an absent or empty value shows an error toast and loads
     * nothing.
     */
    public static final String BUNDLE_WEB_BROWSER_URL = "BUNDLE_web_browser_url";

    /**
     * Null before initView and after releaseOnDestroyView, which is why the lifecycle callbacks
     * and goBack check it.
     */
    private WebView wvWeb;
    /**
     * Set while the page, or the container holding it, is hidden; the back key is then left to
     * the page in front.
     */
    private boolean isPageHidden;

    /**
     * The bundle becomes the arguments; only its URL entry is read.
     */
    public static WebBrowserFragment newInstance(Bundle bundle) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Read by the activity-level back key listener, which ignores the key while this is true.
        isPageHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("网页浏览界面");
        if (wvWeb != null) {
            // Forwards resume and pause to the web view so the page's activity follows the
            // fragment's state.
            wvWeb.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("网页浏览界面");
        if (wvWeb != null) {
            wvWeb.onPause();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_browser, container, false);
        tbBar = view.findViewById(R.id.tb_web_browser_bar);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_web_browser_title);
        ProgressBar pbProgress = view.findViewById(R.id.pb_web_browser_progress);
        FrameLayout flContainer = view.findViewById(R.id.fl_web_browser_container);
        // Made with the application context so the page cannot hold on to the activity.
        wvWeb = new WebView(MyApplication.getAppContext());
        flContainer.addView(wvWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = wvWeb.getSettings();
        // Script and DOM storage are turned on; wide viewport with overview mode scales wide pages
        // to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links open inside this page rather than in another browser.
                webView.loadUrl(url);
                // Returning true tells the web view the load has been handled here.
                return true;
            }
        });
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                pbProgress.setProgress(progress);
                // The bar hides at 100 and shows again for any lower value, so each new load
                // brings it back.
                pbProgress.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // The toolbar title follows the loaded document's title.
                tvTitle.setText(title);
            }
        });
        // Back steps through the page history first, then leaves the page.
        addOnKeyDownListenerToActivity((keyCode, event) -> {
            // Other keys, and back while hidden, return false so the key is left to other
            // handlers.
            if (keyCode != KeyEvent.KEYCODE_BACK || isPageHidden) {
                return false;
            }
            goBack();
            return true;
        });
        // Arguments are null when the fragment was made without a bundle, which then counts as a
        // missing URL.
        String url = getArguments() == null ? null : getArguments().getString(BUNDLE_WEB_BROWSER_URL);
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.error_web_browser_url);
        } else {
            wvWeb.loadUrl(url);
        }
        return view;
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_black)
                .setOnIconClickListener(v -> goBack())
                .build();
    }

    private void goBack() {
        // When the web view is gone or has no history, the page simply closes.
        if (wvWeb != null && wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            returnToPreviousPageWithActivity();
        }
    }

    @Override
    protected void releaseOnDestroyView() {
        if (wvWeb != null) {
            // Detached from its container first, then loading is stopped and the view destroyed;
            // the field is cleared so later back presses and lifecycle calls skip it.
            if (wvWeb.getParent() != null) {
                ((ViewGroup) wvWeb.getParent()).removeView(wvWeb);
            }
            wvWeb.stopLoading();
            wvWeb.destroy();
            wvWeb = null;
        }
    }

    @Override
    protected void releaseOnDestroy() {
    }

    @Override
    public void setPresenter(WebBrowserContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public WebBrowserContract.Presenter initPresenter() {
        return new WebBrowserPresenter();
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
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
    public void showLoadingDialog(String hint, boolean cancelable) {
        super.showLoadingDialog(hint, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int containerId, LoadingDialogFragmentOption option) {
        // Passes the child fragment manager so the dialog is placed in a container inside this
        // fragment.
        super.showLoadingDialog(getChildFragmentManager(), containerId, option);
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
