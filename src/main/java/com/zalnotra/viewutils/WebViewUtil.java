/*
 * Prepares a WebView for a help page and loads it. JavaScript is enabled and the shared
 * JSWhitePadInterface instance is exposed to page scripts. JS alerts become toasts, and SSL errors
 * raise a dialog. The page URL is built from the given arguments and loaded last, so the clients
 * and the interface are in place for the first load.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.tools.TKToast;

public class WebViewUtil {

    public static void onHelpWebInit(Activity activity, WebView web_help, String id, String companyid, String from) {
        WebSettings webSettings = web_help.getSettings();
        //获取webSetting对象
        //设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //注册JS接口类
        web_help.addJavascriptInterface(JSWhitePadInterface.getInstance(), "JSWhitePadInterface");
        web_help.setVisibility(View.VISIBLE);
        web_help.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TKToast.showToast(activity, message);
                // The toast is extra, and the default result from super still decides how the
                // WebView handles the alert.
                return super.onJsAlert(view, url, message, result);
            }
        });
        web_help.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // WebView holds the load until the handler gets a decision; the dialog listeners
                // below keep the handler and settle it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getResources().getString(R.string.ssl_fail));
                builder.setPositiveButton(activity.getResources().getString(R.string.ssl_continue),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Only the release of the back key counts, so a single press is not
                        // handled twice. It cancels the load and closes the dialog, and returning
                        // true consumes the key.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }

                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // The from value picks the route after the hash, while id and companyid become the name
        // and company query values, appended as given.
        web_help.loadUrl("https://school.lessons.example/office/login.html#/" + from + "?from=web&name=" + id + "&company=" + companyid);
    }
}
