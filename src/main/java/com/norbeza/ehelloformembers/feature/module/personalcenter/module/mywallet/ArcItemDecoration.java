/*
 * Draws a small rounded notch at the right edge of the selected row of a RecyclerView, on top of
 * the children. It finds the first selected visible child, falling back to index 0 when none is
 * selected. Each notch is a white 30-pixel square with a translucent grey quarter-disc painted
 * inside it, leaving a curved white corner. The first row gets a notch below it, the last row gets
 * one above it, and any other case gets both.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ArcItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared anti-aliased paint; its colour is switched between white and grey on every draw.
     */
    private Paint mPaint;

    ArcItemDecoration() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Only the currently attached children are counted, so indexes are positions among visible
        // views.
        int count = parent.getChildCount();
        if (count == 0) {
            return;
        }
        int position = 0;
        for (int index = 0; index < count; index++) {
            View view = parent.getChildAt(index);
            if (view.isSelected()) {
                position = index;
                break;
            }
        }
        // Any of the three branches below places the notch at the child's right edge, taking that
        // as left padding plus the child's width.
        View v = parent.getChildAt(position);
        float endAngle = 90;
        float startAngle = -90;
        // The notch sits below the first row, with its top at the row's bottom edge (top padding
        // plus height).
        if (position == 0 && count > 1) {
            int x = parent.getPaddingLeft() + v.getWidth();
            int y = parent.getPaddingTop() + v.getHeight();
            int radius = 30;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(new RectF(x - radius, y, x, y + radius), mPaint);
            mPaint.setColor(Color.parseColor("#AAEEEEEE"));
            // The oval's centre is (x-30, y+30); sweeping 90 degrees from -90 (12 o'clock) to 0 (3
            // o'clock) fills exactly the square drawn above, leaving white only outside the curve.
            canvas.drawArc(new RectF(x - radius * 2, y, x, y + radius * 2), startAngle, endAngle, true, mPaint);
        } else if (position == count - 1 && count > 1) {
            int x = parent.getPaddingLeft() + v.getWidth();
            // Top of the last row, taken as position times this child's height, so every row is
            // assumed to be that height.
            int y = v.getHeight() * position;
            int radius = 30;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(new RectF(x - radius, y - radius, x, y), mPaint);
            mPaint.setColor(Color.parseColor("#AAEEEEEE"));
            // Centre (x-30, y-30), sweeping from 3 to 6 o'clock, gives the quarter inside the
            // square above this row.
            canvas.drawArc(new RectF(x - radius * 2, y - radius * 2, x, y), 0, endAngle, true, mPaint);
        } else {
            int x = parent.getPaddingLeft() + v.getWidth();
            // For example, at position 2 with rows 100 pixels high, b0 is 200 and b1 is 300,
            // giving notches ending at 200 and starting at 300.
            int b1 = (position + 1) * v.getHeight();
            int b0 = v.getHeight() * position;
            int radius = 30;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(new RectF(x - radius, b0 - radius, x, b0), mPaint);
            canvas.drawRect(new RectF(x - radius, b1, x, b1 + radius), mPaint);
            mPaint.setColor(Color.parseColor("#AAEEEEEE"));
            canvas.drawArc(new RectF(x - radius * 2, b0 - radius * 2, x, b0), 0, endAngle, true, mPaint);
            canvas.drawArc(new RectF(x - radius * 2, b1, x, b1 + radius * 2), startAngle, endAngle, true, mPaint);
        }
    }
}
