package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Stand-in for Curtain's CircleShape (not served here): a circle round the view's bounds. */
public class CircleShape implements Shape {

    @Override
    public void drawShape(Canvas canvas, Paint paint, RectF bounds) {
        float radius = Math.max(bounds.width(), bounds.height()) / 2;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }
}
