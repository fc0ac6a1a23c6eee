package com.zalnotra.tools;

import android.content.res.Resources;

/** The screen's size, for the kit's own layout sums. */
public class ScreenScale {

    public static int getScreenWidth() {
        // Uses the system resources, so this is the whole display's width in pixels, not a
        // window's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
