package com.classroomsdk.tools;

import android.content.res.Resources;
import android.view.View;

/**
 * Stand-in for the live-class SDK's ScreenScale (not served here): the screen size, and scaling of
 * views drawn for the SDK's design width. The kit's layouts here are sized in dp, so they are drawn
 * for the screen they are on and scaling leaves them as they are.
 */
public class ScreenScale {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A length of the design width, at the screen's width: the design width is the screen's. */
    public static int getScaleValueByWidth(int value) {
        return value;
    }

    /** Layouts here are in dp, already fitted to the screen: nothing to rescale. */
    public static void scaleView(View view, String tag) {
    }
}
