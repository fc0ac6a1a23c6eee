package com.mingyuechunqiu.agile.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Agile framework's ColorDividerItemDecoration (not served here): a divider of
 * dividerSize pixels in dividerColor after each item along the list's orientation
 * (RecyclerView.HORIZONTAL or VERTICAL), except after the items of the last row of spanCount
 * items. A colour of 0 leaves a transparent gap.
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerSize;
    private final int mOrientation;
    private final int mSpanCount;
    private final Paint mPaint = new Paint();

    /** A one-pixel light grey divider under each item of a vertical list. */
    public ColorDividerItemDecoration() {
        this(1, 0xFFE5E5E5, RecyclerView.VERTICAL, 1);
    }

    public ColorDividerItemDecoration(int dividerSize, int dividerColor, int orientation, int spanCount) {
        mDividerSize = dividerSize;
        mOrientation = orientation;
        mSpanCount = Math.max(1, spanCount);
        mPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent.getChildAdapterPosition(view), state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, mDividerSize, 0);
        } else {
            outRect.set(0, 0, 0, mDividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            if (mOrientation == RecyclerView.HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerSize, mPaint);
            }
        }
    }

    private boolean hasDivider(int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION || itemCount == 0) {
            return false;
        }
        int lastRowStart = (itemCount - 1) / mSpanCount * mSpanCount;
        return position < lastRowStart;
    }
}
