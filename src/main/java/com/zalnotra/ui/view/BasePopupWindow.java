/*
 * Both width and height wrap their content, so each pop-up takes the size its content measures to
 * rather than a fixed one.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The kit's pop-up: sized by its content. */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
