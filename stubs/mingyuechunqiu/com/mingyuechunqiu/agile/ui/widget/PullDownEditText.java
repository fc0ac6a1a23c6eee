/*
 * The end compound-drawable slot holds the arrow. It points down after setCompletionAdapter and up
 * while the popup shows. It returns to down when the popup is dismissed and is removed once
 * notifyDataChanged finds no rows. An up-touch on the arrow strip toggles the popup. The popup is
 * created on first use, anchored here, and sized to this view's width on each show. A missing or
 * empty adapter never opens it.
 */
package com.mingyuechunqiu.agile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the Agile framework's PullDownEditText (not served here): an edit text with an
 * arrow at its end that opens a completion list below it. The arrows are the platform's
 * arrow_down_float / arrow_up_float; the list rows handle their own clicks.
 */
public class PullDownEditText extends AppCompatEditText {

    private Drawable mDownDrawable;
    private Drawable mUpDrawable;
    private ListAdapter mAdapter;
    private ListPopupWindow mPopup;
    private int mMaxVisibleCount;//rows shown before the list height is capped
    private int mMaxListHeight;

    public PullDownEditText(Context context) {
        super(context);
        init();
    }

    public PullDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullDownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mDownDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.arrow_down_float);
        mUpDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.arrow_up_float);
        if (mDownDrawable != null) {
            mDownDrawable.setBounds(0, 0, size, size);
        }
        if (mUpDrawable != null) {
            mUpDrawable.setBounds(0, 0, size, size);
        }
    }

    public void setCompletionAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (mPopup != null) {
            mPopup.setAdapter(adapter);
        }
        setArrow(mDownDrawable);
    }

    public ListAdapter getCompletionAdapter() {
        return mAdapter;
    }

    /**
     * With more than maxVisibleCount rows the list is maxHeight pixels high; otherwise it wraps
     * its rows.
     */
    public void setCompletionListHeight(int maxVisibleCount, int maxHeight) {
        mMaxVisibleCount = maxVisibleCount;
        mMaxListHeight = maxHeight;
    }

    public void dismissCompletionList() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * Puts the arrow back into its closed (pointing down) state.
     */
    public void setPullDown() {
        setArrow(mAdapter == null ? null : mDownDrawable);
    }

    /**
     * Refreshes the list after its data changed; an empty list is closed.
     */
    public void notifyDataChanged() {
        if (mAdapter instanceof BaseAdapter) {
            ((BaseAdapter) mAdapter).notifyDataSetChanged();
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            dismissCompletionList();
            setArrow(null);
        } else if (mPopup != null && mPopup.isShowing()) {
            mPopup.setHeight(getListHeight());
            mPopup.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            if (mPopup != null && mPopup.isShowing()) {
                dismissCompletionList();
            } else {
                showCompletionList();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showCompletionList() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            mPopup.setAdapter(mAdapter);
            mPopup.setOnDismissListener(this::setPullDown);
        }
        mPopup.setWidth(getWidth());
        mPopup.setHeight(getListHeight());
        mPopup.show();
        setArrow(mUpDrawable);
    }

    private int getListHeight() {
        // With setCompletionListHeight(5, 600), six rows give 600 px and five wrap.
        if (mMaxListHeight > 0 && mAdapter.getCount() > mMaxVisibleCount) {
            return mMaxListHeight;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void setArrow(Drawable arrow) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], arrow, drawables[3]);
    }
}
