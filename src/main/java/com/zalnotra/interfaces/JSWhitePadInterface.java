package com.zalnotra.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.zalnotra.ui.view.X5HelpWebView;

/**
 * The object the kit's help pages call from JavaScript (as "JSWhitePadInterface"): closing the
 * help page hides it and brings back the view that opens it.
 */
public class JSWhitePadInterface {

    private static JSWhitePadInterface mInstance;

    /**
     * Methods called from JavaScript run on a WebView thread, not the main one, so closeHelp posts
     * its view changes here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWBCallback mCallback;
    private X5HelpWebView mWebView;
    private View mOpenView;
    private TextView mTitle;

    /**
     * One instance serves the whole process. Each setCallBack replaces the views of any earlier
     * room.
     */
    public static synchronized JSWhitePadInterface getInstance() {
        if (mInstance == null) {
            mInstance = new JSWhitePadInterface();
        }
        return mInstance;
    }

    /** The help page's web view, the view that opens it (with its click listener) and its title. */
    public void setCallBack(IWBCallback callback, X5HelpWebView webView, View openView,
                            View.OnClickListener openListener, TextView title) {
        mCallback = callback;
        mWebView = webView;
        mOpenView = openView;
        mTitle = title;
        // openView must not be null. The other arguments may be, and closeHelp skips any that is
        // missing.
        openView.setOnClickListener(openListener);
    }

    /** Called by the page's close button. */
    @JavascriptInterface
    public void closeHelp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
                if (mTitle != null) {
                    mTitle.setVisibility(View.GONE);
                }
                if (mOpenView != null) {
                    mOpenView.setFocusable(true);
                }
                if (mCallback != null) {
                    // Runs last, after the views are hidden, on the main thread.
                    mCallback.onHelpClosed();
                }
            }
        });
    }

    /** The classroom's answer to the help page. */
    public interface IWBCallback {
        void onHelpClosed();
    }
}
