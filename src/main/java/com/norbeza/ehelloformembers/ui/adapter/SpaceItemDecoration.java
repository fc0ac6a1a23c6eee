package com.norbeza.ehelloformembers.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for lists and grids, in one of three forms:
 * an even gap around every item; a gap above one item only; or a thin line under every item but
 * the last, starting at a left inset, plus a coloured band above one item that starts a section.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels around every item (grid form), or 0.
     */
    private int mItemSpace;
    /**
     * Adapter position that gets a gap above it, or -1.
     */
    private int mSpacePosition = -1;
    /**
     * Height in pixels of the gap or band above mSpacePosition.
     */
    private int mSpaceHeight;
    private Paint mSpacePaint;
    private int mDividerHeight;
    private int mDividerLeftMargin;
    /**
     * Non-null only in the divider form; it turns on the bottom offsets and all drawing.
     */
    private Paint mDividerPaint;

    /**
     * @param space 每个item四周各留出 space/2 像素，相邻item之间即为space
     */
    public SpaceItemDecoration(int space) {
        // Example: space 20 gives 10 px on each side, so neighbours sit 20 px apart and the outer
        // items 10 px from the edge.
        mItemSpace = space;
    }

    /**
     * @param spaceDp  间隔高度，单位dp
     * @param position 在哪个位置的item上方留出间隔
     */
    public SpaceItemDecoration(Context context, int spaceDp, int position) {
        mSpaceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
        mSpacePosition = position;
    }

    /**
     * @param dividerHeight     分割线高度，像素
     * @param dividerColor      分割线颜色
     * @param dividerLeftMargin 分割线左侧留空，像素
     * @param sectionPosition   在哪个位置的item上方画分区色块
     * @param sectionColor      分区色块颜色
     * @param sectionHeight     分区色块高度，像素
     */
    public SpaceItemDecoration(int dividerHeight, @ColorInt int dividerColor, int dividerLeftMargin,
                               int sectionPosition, @ColorInt int sectionColor, int sectionHeight) {
        mDividerHeight = dividerHeight;
        mDividerLeftMargin = dividerLeftMargin;
        mDividerPaint = new Paint();
        mDividerPaint.setColor(dividerColor);
        mSpacePosition = sectionPosition;
        mSpaceHeight = sectionHeight;
        mSpacePaint = new Paint();
        mSpacePaint.setColor(sectionColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position and gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The even-gap form returns here, so it never adds a top gap or a divider.
        if (mItemSpace > 0) {
            int half = mItemSpace / 2;
            outRect.set(half, half, half, half);
            return;
        }
        if (position == mSpacePosition) {
            outRect.top = mSpaceHeight;
        }
        // The last item gets no bottom offset, so no line trails the list.
        if (mDividerPaint != null && !isLastItem(position, state)) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDividerPaint == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position == mSpacePosition) {
                // The band fills the top offset made in getItemOffsets, across the padded width.
                c.drawRect(left, child.getTop() - mSpaceHeight, right, child.getTop(), mSpacePaint);
            }
            // The line starts mDividerLeftMargin in from the padded left edge and fills the bottom
            // offset.
            if (!isLastItem(position, state)) {
                c.drawRect(left + mDividerLeftMargin, child.getBottom(), right,
                        child.getBottom() + mDividerHeight, mDividerPaint);
            }
        }
    }

    private boolean isLastItem(int position, RecyclerView.State state) {
        // Judged against the adapter's item count, not the children on screen.
        return position == state.getItemCount() - 1;
    }
}
