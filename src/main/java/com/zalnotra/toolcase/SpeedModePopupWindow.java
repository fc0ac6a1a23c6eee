/*
 * Lazily created singleton that shows a skinned popup under an anchor view, where a checkbox plus
 * a confirm button saves the checkbox state under the "speedmode" preference and closes the popup.
 * Each showPopupWindow call builds a new window unless one is already showing. It then centres the
 * window horizontally below the anchor and registers a dismiss listener that forwards to the
 * callback given to setPopupWindowClick. dismiss() drops the window reference, so the next show
 * builds a fresh one.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.zalnotra.ui.view.BasePopupWindow;
import com.zalnotra.utils.SharePreferenceUtil;

import skin.support.content.res.SkinCompatResources;

public class SpeedModePopupWindow {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed object.
     */
    private static volatile SpeedModePopupWindow instance;
    public PopupWindow speedModePopupWindow;
    private CloseSpeedModeWindow popup_click;
    private View contentView;


    // 高速模式
    private ConstraintLayout speedModeCl;
    private CheckBox speed_mode_cb;
    private TextView speed_mode_tv_know;

    /**
     * Rejects construction while a singleton already exists.
     */
    private SpeedModePopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static SpeedModePopupWindow getInstance() {
        if (instance == null) {
            synchronized (SpeedModePopupWindow.class) {
                if (instance == null) {
                    instance = new SpeedModePopupWindow();
                }

            }
        }
        return instance;
    }

    /**
     * Only clears the static reference, so the next getInstance builds a new object; the popup
     * held by this object is not dismissed here.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * Each call inflates a new view tree and replaces the stored window, so views and listeners
     * from an earlier call are not reused.
     */
    public void initPopupWindow(Context mContext) {
        contentView = LayoutInflater.from(mContext).
                inflate(R.layout.tk_speed_model_pop, null);
        speedModeCl = contentView.findViewById(R.id.speed_mode_cl);
        speed_mode_cb = contentView.findViewById(R.id.speed_mode_cb);
        speed_mode_tv_know = contentView.findViewById(R.id.speed_mode_tv_know);
        speedModePopupWindow = new BasePopupWindow(mContext);
        speedModePopupWindow.setContentView(contentView);
        speedModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Non-focusable and outside-touchable, so a touch outside closes the window while focus
        // stays with the underlying screen.
        speedModePopupWindow.setFocusable(false);
        speedModePopupWindow.setOutsideTouchable(true);

        speed_mode_tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the checkbox state, then dismiss() closes the window and fires the dismiss
                // listener.
                SharePreferenceUtil.putBoolean(mContext, "speedmode", speed_mode_cb.isChecked());
                dismiss();
            }
        });


        // Drawables are resolved through the skin library at every build, so a skin change applies
        // on the next show.
        Drawable drawable1 = SkinCompatResources.getDrawable(mContext, R.drawable.tk_round_423c71);
        speedModeCl.setBackgroundDrawable(drawable1);
        Drawable drawable2 = SkinCompatResources.getDrawable(mContext, R.drawable.tk_round_ffdc54);
        speed_mode_tv_know.setBackgroundDrawable(drawable2);
        Drawable drawable3 = SkinCompatResources.getDrawable(mContext, R.drawable.tk_speed_model_checkbox);
        speed_mode_cb.setBackgroundDrawable(drawable3);

    }

    public void showPopupWindow(Context context, View view) {
        if (speedModePopupWindow != null && speedModePopupWindow.isShowing()) {
            return;
        }

        initPopupWindow(context);

        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural width.
        contentView.measure(0, 0);
        speedModePopupWindow.getContentView().measure(0, 0);
        int popupWidth = speedModePopupWindow.getContentView().getMeasuredWidth();

        // centre the popup horizontally below the anchor view
        int xOffset = view.getWidth() / 2 - popupWidth / 2;


        // Offset example: anchor width 300 and popup width 200 give 150 - 100 = 50, shifting the
        // popup 50px right; a popup wider than the anchor gets a negative offset.
        if (speedModePopupWindow != null) {
            speedModePopupWindow.showAsDropDown(view, xOffset, 0);
        }

        if (speedModePopupWindow != null) {
            // Fires on any close, whether by outside touch or by dismiss().
            speedModePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popup_click != null) {
                        popup_click.close_speed_mode_window();
                    }
                }
            });
        }
    }

    public void dismiss() {
        if (speedModePopupWindow != null) {
            if (speedModePopupWindow.isShowing()) {
                speedModePopupWindow.dismiss();
            }
            // Nulling lets the guard in showPopupWindow pass next time.
            speedModePopupWindow = null;
        }
    }

    public void setPopupWindowClick(CloseSpeedModeWindow click) {
        this.popup_click = click;
    }

    public interface CloseSpeedModeWindow {
        void close_speed_mode_window();
    }
}
