/*
 * Built through its Builder, which turns dimension and colour resources into pixel sizes and a
 * colour. getItemOffsets opens a gap on both sides of each cell, sized by its column, plus a gap
 * below unless the cell is in the last row and last lines are off. onDraw paints every such gap of
 * each visible child with the colour.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines between the cells of a GridLayoutManager, in one colour. The vertical gaps are
 * shared out so every column keeps the same width; the line under the last row is optional.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean isShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.mHorizontalSpan;
        mVerticalSpan = builder.mVerticalSpan;
        isShowLastLine = builder.isShowLastLine;
        mPaint.setColor(builder.mColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as views being removed, get no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same total width: e.g. 8 columns and a 2px line give 0/2,
        // then 0.25/1.75 ... px at the left and right of successive columns.
        int left = column * mHorizontalSpan / spanCount;
        // Right uses the next column's share, so the right gap of column c and the left gap of
        // column c+1 add up to one line width. With 4 columns and 8px, column 1 gets left 2 and
        // right 4, and column 2 gets left 4.
        int right = mHorizontalSpan - (column + 1) * mHorizontalSpan / spanCount;
        // Index of the first item in the last row. With 10 items and 4 columns, (10-1)/4*4 = 8, so
        // items 8 and 9 form the last row.
        int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
        int bottom = position >= lastRowStart && !isShowLastLine ? 0 : mVerticalSpan;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }
        // Fills the space the offsets opened around each cell.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            // Decorated edges include the offsets from getItemOffsets, so the space between them
            // and the child's own edges is exactly the gap to fill.
            int left = manager.getDecoratedLeft(child);
            int top = manager.getDecoratedTop(child);
            int right = manager.getDecoratedRight(child);
            int bottom = manager.getDecoratedBottom(child);
            // Paints the left, right and bottom strips. The side strips run down to the decorated
            // bottom, so they also cover the bottom corners.
            c.drawRect(left, top, child.getLeft(), bottom, mPaint);
            c.drawRect(child.getRight(), top, right, bottom, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bottom, mPaint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, which gives left 0 and right 0, so only
        // the bottom gaps remain.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    public static class Builder {

        private final Context mContext;
        private int mHorizontalSpan;
        private int mVerticalSpan;
        private int mColor;
        private boolean isShowLastLine;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 水平方向上item之间的距离，即竖线的宽度
         */
        public Builder setHorizontalSpan(@DimenRes int horizontalSpan) {
            mHorizontalSpan = mContext.getResources().getDimensionPixelSize(horizontalSpan);
            return this;
        }

        /**
         * 垂直方向上item之间的距离，即横线的高度
         */
        public Builder setVerticalSpan(@DimenRes int verticalSpan) {
            mVerticalSpan = mContext.getResources().getDimensionPixelSize(verticalSpan);
            return this;
        }

        public Builder setColorResource(@ColorRes int colorResource) {
            mColor = ContextCompat.getColor(mContext, colorResource);
            return this;
        }

        /**
         * 最后一行下方是否也画横线
         */
        public Builder setShowLastLine(boolean showLastLine) {
            isShowLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
