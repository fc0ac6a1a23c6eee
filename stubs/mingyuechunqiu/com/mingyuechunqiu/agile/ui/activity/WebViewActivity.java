package com.mingyuechunqiu.agile.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for the Agile framework's WebViewActivity (not served here): shows the page in the
 * "BUNDLE_web_url" extra under a toolbar coloured by "BUNDLE_navigation_bg_color", whose icon
 * (set with setBackDrawable) closes the page. Built in code.
 */
public class WebViewActivity extends BaseActivity {

    private static Drawable sBackDrawable;

    private WebView mWebView;

    public static void setBackDrawable(Drawable drawable) {
        sBackDrawable = drawable;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(extras == null ? Color.WHITE
                : extras.getInt("BUNDLE_navigation_bg_color", Color.WHITE));
        if (sBackDrawable != null) {
            toolbar.setNavigationIcon(sBackDrawable);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = extras == null ? null : extras.getString("BUNDLE_web_url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void release() {
        sBackDrawable = null;
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
