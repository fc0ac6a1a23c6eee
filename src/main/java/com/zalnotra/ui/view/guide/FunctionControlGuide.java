/*
 * Full-screen overlay that shows the classroom function-area hint and goes away when its OK text
 * is tapped. The constructor stores the offsets and inflates the layout into this view. onClick
 * saves the checkbox state, hides the overlay and then calls the optional dismiss listener.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.utils.SharePreferencesHelper;

/**
 * 课堂功能区引导界面
 */
public class FunctionControlGuide extends RelativeLayout implements View.OnClickListener {

    private TextView tvOk;
    private CheckBox cbJump;
    private LinearLayout llGuide2;
    /**
     * Optional; when null, the overlay still hides itself on OK and only the callback is skipped.
     */
    public OnDissmissListener onDissmissListener;

    private boolean isRight = false;
    private int marginWidth = 0;


    public FunctionControlGuide(Context context, boolean isRight, int marginWidth) {
        super(context, null, 0);
        this.isRight = isRight;
        this.marginWidth = marginWidth;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_function_control, this);
        ScreenScale.scaleView(view, "courseFunctionGuide");
        tvOk = (TextView) view.findViewById(R.id.tk_tv_ok);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.tk_rl_content);
        llGuide2 = (LinearLayout) view.findViewById(R.id.ll_guide2);
        cbJump = (CheckBox) view.findViewById(R.id.tk_cb_jump);
        tvOk.setOnClickListener(this);
        // Pushes the content down by a fifth of the screen height and in from the right by
        // marginWidth; e.g. a 1080-pixel-high screen gives a 216-pixel top padding.
        rlContent.setPadding(0, ScreenScale.getScreenHeight() / 5, marginWidth, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tk_tv_ok) {
            // Saves whether the checkbox is ticked under this key; an unticked box stores false
            // and overwrites any earlier true.
            SharePreferencesHelper.put(getContext(), "courseFunctionControlGuide", cbJump.isChecked());
            setVisibility(GONE);
            if (onDissmissListener != null) {
                onDissmissListener.onDismissClick();
            }
        }
    }

    public interface OnDissmissListener {
        void onDismissClick();
    }
}
