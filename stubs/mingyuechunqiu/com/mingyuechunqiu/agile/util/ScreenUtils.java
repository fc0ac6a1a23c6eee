package com.mingyuechunqiu.agile.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the Agile framework's ScreenUtils (not served here): dp to px from the display
 * metrics, the status bar height, margins in dp, and hiding the soft keyboard.
 */
public class ScreenUtils {

    public static float getPxFromDp(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Sets the four margins, given in dp, on the params.
     */
    public static void setMargins(ViewGroup.MarginLayoutParams params, Resources resources,
                                  int leftDp, int topDp, int rightDp, int bottomDp) {
        params.setMargins((int) getPxFromDp(resources, leftDp), (int) getPxFromDp(resources, topDp),
                (int) getPxFromDp(resources, rightDp), (int) getPxFromDp(resources, bottomDp));
    }

    /**
     * Hides the keyboard of the view that has focus in the activity, if any.
     */
    public static void hideFocusedSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        hideViewSoftInput(activity, activity.getCurrentFocus());
    }

    public static void hideViewSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
