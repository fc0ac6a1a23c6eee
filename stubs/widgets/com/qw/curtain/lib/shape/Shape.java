package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Stand-in for Curtain's Shape (not served here): draws the hole cut around a highlighted view, given its bounds. */
public interface Shape {

    void drawShape(Canvas canvas, Paint paint, RectF bounds);
}
