/*
 * Sets up a help web page for a room screen in one call: it configures the web view, picks the
 * view that opens it, sizes the views, links the page's script bridge and starts loading the help
 * address. The room's help type decides the mode. When it is true, a help bar is shown and the web
 * view stays hidden until the bar is clicked. When it is false, a floating help icon and the web
 * view are shown at once. After every page load, the page receives layout text and the local
 * user's identity through two script calls.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.view.X5HelpWebView;
import com.talkcloud.room.TKRoomManager;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助部分处理
 */
public class HelpWebviewUtil {

    public static void onHelpWebInit(Activity activity, LinearLayout ll_help_web, TextView tv_help, X5HelpWebView x5HelpWebView,
                                     View imgUserHelp, JSWhitePadInterface.IWBCallback iwbCallback) {

        // Scripts must run, because the page is driven through window.setLayout and window.setInfo
        // and calls back through the registered interface. The transparent background lets the
        // room show behind the page.
        x5HelpWebView.getSettings().setJavaScriptEnabled(true);
        x5HelpWebView.setBackgroundColor(0);
        // Remote inspection of web content is turned on only when the app is built debuggable.
        if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            X5HelpWebView.setWebContentsDebuggingEnabled(true);
        }
        // The help bar and the script bridge share this listener. It does nothing if the page is
        // already visible. Otherwise it shows the label, reloads the help address, shows the web
        // view and clears focus on the clicked view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (x5HelpWebView.getVisibility() == View.VISIBLE) {
                    return;
                }
                tv_help.setVisibility(View.VISIBLE);
                x5HelpWebView.loadUrl(RoomInfo.getInstance().getHelpaddress());
                x5HelpWebView.setVisibility(View.VISIBLE);
                v.setFocusable(false);
            }
        };
        // With help type true, the bar is the click view; the bar is shown, the icon and the web
        // view are hidden, and the web view is made focusable. With help type false, the icon is
        // the click view and both the icon and the web view are visible.
        x5HelpWebView.setClickView(RoomInfo.getInstance().getHelpaType() ? ll_help_web : imgUserHelp);
        ll_help_web.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.VISIBLE : View.GONE);
        imgUserHelp.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.GONE : View.VISIBLE);
        x5HelpWebView.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.GONE : View.VISIBLE);
        if (RoomInfo.getInstance().getHelpaType()) {
            x5HelpWebView.setFocusable(true);
        }
        ll_help_web.setOnClickListener(onClickListener);

        // Both casts require the views to sit in a RelativeLayout; otherwise they throw
        // ClassCastException. The icon becomes a 50 dp square with 46 dp right and bottom margins.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imgUserHelp.getLayoutParams();
        layoutParams1.height = (int) KeyBoardUtil.dp2px(activity, 50);
        layoutParams1.width = (int) KeyBoardUtil.dp2px(activity, 50);
        layoutParams1.setMargins(0, 0, (int) KeyBoardUtil.dp2px(activity, 46), (int) KeyBoardUtil.dp2px(activity, 46));
        imgUserHelp.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) x5HelpWebView.getLayoutParams();
        // Tablets get a 480 dp wide page and phones 300 dp; the height set by the layout is kept.
        layoutParams2.width = (int) KeyBoardUtil.dp2px(activity, Tools.isPad(activity) ? 480 : 300);
        x5HelpWebView.setLayoutParams(layoutParams2);

        //设置与网页 JS 交互的接口 JSWhitePadInterface
        JSWhitePadInterface.getInstance().setCallBack(iwbCallback, x5HelpWebView, ll_help_web, onClickListener, tv_help);
        // The bridge has just been given the callback, the views and the click listener, so page
        // scripts can toggle the same UI. Scripts reach it under the name JSWhitePadInterface.
        x5HelpWebView.addJavascriptInterface(JSWhitePadInterface.getInstance(), "JSWhitePadInterface");
        x5HelpWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage(activity.getResources().getString(R.string.ssl_fail));
                builder.setPositiveButton(activity.getResources().getString(R.string.ssl_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                JSONObject jsonObject = new JSONObject();
                JSONObject layoutObject = new JSONObject();
                JSONObject textobject = new JSONObject();
                try {
                    jsonObject.put("serial", TKRoomManager.getInstance().getRoomProperties().optString("serial"));// 房间号
                    jsonObject.put("id", TKRoomManager.getInstance().getMySelf().peerId);//本地id
                    jsonObject.put("nickname", TKRoomManager.getInstance().getMySelf().nickName);//名称
                    jsonObject.put("role", TKRoomManager.getInstance().getMySelf().role);//角色

                    layoutObject.put("width", 50);
                    layoutObject.put("height", 50);
                    textobject.put("help", "求助1");//求助文字
                    textobject.put("loading", activity.getString(com.zalnotra.R.string.help_loading));//加载提示
                    layoutObject.put("text", textobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Layout is sent before user info. Each object is written into the script as a
                // literal, for example window.setLayout({"width":50,"height":50,"text":{...}}).
                x5HelpWebView.loadUrl("javascript:window.setLayout(" + layoutObject.toString() + ")");
                x5HelpWebView.loadUrl("javascript:window.setInfo(" + jsonObject.toString() + ")");
            }
        });
        // Loading starts at once, even in help-bar mode where the web view is hidden, so the page
        // can finish loading before it is shown.
        x5HelpWebView.loadUrl(RoomInfo.getInstance().getHelpaddress());
    }
}
