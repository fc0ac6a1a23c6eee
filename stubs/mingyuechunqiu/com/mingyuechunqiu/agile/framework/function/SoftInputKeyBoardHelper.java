package com.mingyuechunqiu.agile.framework.function;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the Agile framework's SoftInputKeyBoardHelper (not served here): watches the
 * activity's content layout and reports when the soft keyboard shows (more than a quarter of the
 * screen covered) or hides.
 */
public class SoftInputKeyBoardHelper {

    private final Activity mActivity;
    private OnSoftKeyBoardChangeListener mListener;
    private boolean isShowing;

    private SoftInputKeyBoardHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * The two flags (full-screen page, resize the content) are false for every caller here, which
     * is the only mode this stand-in has.
     */
    public static SoftInputKeyBoardHelper getInstance(Activity activity, boolean isFullScreen,
                                                      boolean isResizeContent) {
        return new SoftInputKeyBoardHelper(activity);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }

    /**
     * Starts watching; the watch ends with the activity's views.
     */
    public void init() {
        final View content = mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int screenHeight = content.getRootView().getHeight();
            int keyBoardHeight = screenHeight - visible.bottom;
            boolean shown = screenHeight > 0 && keyBoardHeight > screenHeight / 4;
            if (shown == isShowing || mListener == null) {
                return;
            }
            isShowing = shown;
            if (shown) {
                mListener.onShowSoftKeyBoard(keyBoardHeight);
            } else {
                mListener.onHideSoftKeyBoard();
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {

        void onShowSoftKeyBoard(int keyBoardHeight);

        void onHideSoftKeyBoard();
    }
}
