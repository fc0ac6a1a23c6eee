package com.norbeza.ehelloformembers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView (its content measured at full height, so a list in it shows every row) that
 * reports its scroll position to one listener.
 */
public class CustomScrollView extends NestedScrollView {

    private OnScrollViewScrollChangedListener mListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One listener only; a new one replaces the old, and null stops the reports.
     */
    public void setOnScrollViewScrollChangedListener(OnScrollViewScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the scroll first, then the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Receives the new and the old scroll position, in pixels from the top left.
     */
    public interface OnScrollViewScrollChangedListener {

        /**
         * These are absolute scroll offsets, not deltas: dy is the distance scrolled from the top.
         */
        void onScrollChanged(int dx, int dy, int oldDx, int oldDy);
    }
}
