/*
 * Reports a view's edges in global coordinates through a shared, eagerly created instance; each
 * getter builds a fresh Rect per call.
 */
package com.norbeza.ehelloformembers.base.basezhf;

import android.graphics.Rect;
import android.view.View;

public class PositionUtil {
    public static PositionUtil getInstance() {
        return PositionUtil.SingleInstance.positionUtil;
    }

    public int getLeft(View v) {
        Rect rect = new Rect();
        // Only the visible part counts, so a partly clipped view reports the clipped edge, not its
        // full bounds.
        v.getGlobalVisibleRect(rect);
        return rect.left;
    }

    public int getTop(View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.top;
    }

    public int getRight(View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.right;
    }

    public int getBottom(View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.bottom;
    }

    public static class SingleInstance {
        public static PositionUtil positionUtil = new PositionUtil();
    }
}
