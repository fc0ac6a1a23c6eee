/*
 * Converts density-independent sizes to pixels and hides the soft keyboard for a view's window,
 * reading both from the given context.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard and dp helpers. */
public class KeyBoardUtil {

    public static float dp2px(Context context, float dp) {
        // The result is not rounded. For example, 16 dp at density 2.0 gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
