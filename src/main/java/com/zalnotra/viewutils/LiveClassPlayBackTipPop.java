/*
 * A wrap-content popup whose only content is a white-text TextView. ShowTipPop sets the text and
 * drops the popup below the anchor, and closeTipPop dismisses it only while it is showing.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/** A short tip shown under a control. */
public class LiveClassPlayBackTipPop extends PopupWindow {

    private final TextView mText;

    public LiveClassPlayBackTipPop(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mText = new TextView(context);
        mText.setBackgroundResource(R.drawable.tk_round_toast_black);
        mText.setTextColor(0xFFFFFFFF);
        // 8 dp turned into pixels; at density 2.0 this is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(padding, padding, padding, padding);
        setContentView(mText);
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void ShowTipPop(View anchor, String text) {
        mText.setText(text);
        showAsDropDown(anchor);
    }

    public void closeTipPop() {
        if (isShowing()) {
            dismiss();
        }
    }
}
