package com.zalnotra.tools;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/** Height of the navigation bar the activity's window is showing now. */
public class NavigationBarHeightUtil {

    /** The real screen height less the window's usable height; 0 when no bar shows. */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        // getRealSize includes the system bars, while getSize gives only the part the window can
        // use.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // E.g. a real height of 2340 and a usable height of 2214 give 126. The clamp keeps the
        // result from going below 0.
        return Math.max(0, real.y - usable.y);
    }
}
