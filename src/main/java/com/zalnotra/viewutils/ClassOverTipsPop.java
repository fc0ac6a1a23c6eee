/*
 * Shows a full-screen class-over tip whose confirm text and close icon both dismiss it, and dims
 * the host activity while it is up. The constructor inflates and scales the layout and wires the
 * two buttons. showDownPopwindow then wraps that view in an inner PopupWindow, which is created on
 * first show and reused after. popOutShadow lowers the activity window's alpha and restores it
 * when that inner popup is dismissed. The PopupWindow this class extends is not the one that gets
 * shown.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;

import java.util.Timer;

public class ClassOverTipsPop extends PopupWindow {
    private Activity activity;

    private View contentView;

    private PopupWindow popWindow;

    private int secondMinute;
    private TextView textView;

    /**
     * The activity supplies both the inflater context and the window that is dimmed later, so it
     * must outlive the popup.
     */
    public ClassOverTipsPop(Activity activity) {
        this.activity = activity;

        if (this.contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.class_over_pop, null);
        }
        ScreenScale.scaleView(contentView, "");
        if (tv_confirm == null) {
            tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        }
        if (iv_close == null) {
            iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDownPopwindow();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDownPopwindow();
            }
        });


    }

    private Timer mTimer;
    private TextView tv_confirm;
    private ImageView iv_close;


    public void showDownPopwindow(View parent) {
        if (this.popWindow == null) {
            popWindow = new PopupWindow(this.contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside the content are not treated as outside touches, and with clipping off
        // the popup window may extend past the screen edges.
        popWindow.setOutsideTouchable(false);
        popWindow.setClippingEnabled(false);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        popOutShadow();
    }

    private void popOutShadow() {
        //让popWindow的背景后面的控件显示一个灰色的阴影
        final Window window = activity.getWindow();
        WindowManager.LayoutParams wlBackground = window.getAttributes();
        // Half alpha dims the whole activity behind the popup. The dismiss listener registered
        // next sets it back to 1 and is replaced on every show.
        wlBackground.alpha = 0.5f;
        window.setAttributes(wlBackground);
        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wlBackground1 = window.getAttributes();
                wlBackground1.alpha = 1f;
                window.setAttributes(wlBackground1);
            }
        });
    }


    public void dismissDownPopwindow() {
        // Does nothing if the popup was never created or is already hidden. Dismissing fires the
        // listener that undims the activity.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }


}
