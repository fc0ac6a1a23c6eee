/*
 * Shows a protocol page in a WebView, titled by the "isweb" intent extra. A value of 1 picks the
 * student agreement and 2 picks the privacy policy, each with its URL read from the user_info
 * shared preferences. initView sets the layout, finds the views and sets the light status bar
 * before initData. A loading dialog is shown until the page finishes, and the back icon closes the
 * screen.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.ui.activity.BaseActivity;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

public class FindWebviewActivity extends BaseActivity {

    private WebView web_find;
    private WebViewClient webViewClient;
    private ImageView back;
    private TextView tv_title;


    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_find_webview);


        web_find = (WebView) findViewById(R.id.web_find);
        back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        setLightStatusBar();
        initData();
    }


    public void initData() {

        // A missing extra gives 0, and any value other than 1 or 2 loads no URL and leaves the
        // title as the layout sets it.
        int idContract = getIntent().getIntExtra("isweb", 0);
        web_find.setVisibility(View.VISIBLE);
        // Pages that rely on script or on localStorage and sessionStorage need these two settings
        // to work.
        web_find.getSettings().setJavaScriptEnabled(true);
        web_find.getSettings().setDomStorageEnabled(true);

        if (idContract == 1) {
            tv_title.setText("学员协议政策");
            // If the preference is absent, an empty string is passed to loadUrl.
            web_find.loadUrl(SharedPreferencesUtils.getString(this, "user_info", "PREF_contract_protocol_url", ""));


        } else if (idContract == 2) {
            tv_title.setText("隐私协议政策");
            web_find.loadUrl(SharedPreferencesUtils.getString(this, "user_info", "PREF_privacy_protocol_url", ""));

        }


        //加载动画
        showLoadingDialog("正在加载...", false);
        // The client closes the loading dialog when a page finishes. Its error handlers defer to
        // the WebView defaults.
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //关闭动画
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载，不放行证书错误
                super.onReceivedSslError(view, handler, error);
            }

            // This older overload is the one the system calls on devices below API 23, so it
            // covers errors there.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        web_find.setWebViewClient(webViewClient);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setLightStatusBar() {
        // The light status bar flag exists only from API 23 (M), so on older devices the system UI
        // flags are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void setDarkStatusBar() {
        // setSystemUiVisibility replaces every flag at once, so leaving out the light flag here
        // switches the status bar icons back to light-on-dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
