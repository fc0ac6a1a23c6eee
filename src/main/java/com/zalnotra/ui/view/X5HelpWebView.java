package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * The help page's web view (X5). A touch on it while it shows keeps the view that opens it from
 * taking focus.
 */
public class X5HelpWebView extends WebView {

    private View mClickView;

    public X5HelpWebView(Context context) {
        super(context);
    }

    public X5HelpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that opens this page. */
    public void setClickView(View clickView) {
        mClickView = clickView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the first event of a gesture. With no click view set, touches pass through
        // unchanged.
        if (mClickView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mClickView.setFocusable(false);
        }
        // The page still receives every touch.
        return super.dispatchTouchEvent(ev);
    }
}
