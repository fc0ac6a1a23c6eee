/*
 * Single-step overlay that highlights one area of the one-to-one student classroom screen. The
 * constructor inflates the layout, sizes the highlighted frame from the display width and pads the
 * content from the right by the given amount. Tapping the step's button saves the checkbox state,
 * hides the overlay and calls the optional listener. The context passed in must be an Activity,
 * since the display size is read through its window manager.
 */
package com.zalnotra.ui.view.guide;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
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
import com.zalnotra.viewutils.MoveFullBoardUtil;

public class GuideStudentOneToOne extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rlContent;

    private RelativeLayout rlyt_five;
    public LinearLayout llyt_five;

    private TextView next_step_five;

    private CheckBox cb_guide_remember;
    private Context context;

    /**
     * Right padding in pixels, applied to the content once in initView; later changes to this
     * field are not re-applied.
     */
    public int right = 0;

    public OnDissmissListener onDissmissListener;

    public GuideStudentOneToOne(Context context, int right) {
        super(context, null, 0);
        this.right = right;
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guide_student_one_to_one, this);
        ScreenScale.scaleView(view, "courseFunctionGuide");
        rlContent = (RelativeLayout) view.findViewById(R.id.tk_rl_content);

        llyt_five = (LinearLayout) view.findViewById(R.id.llyt_five);

        rlyt_five = (RelativeLayout) view.findViewById(R.id.rlyt_five);

        next_step_five = (TextView) view.findViewById(R.id.next_step_five);

        cb_guide_remember = (CheckBox) view.findViewById(R.id.cb_guide_remember);

        next_step_five.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Also hands the screen size to the shared MoveFullBoardUtil instance, so building this
        // overlay updates that state as a side effect.
        MoveFullBoardUtil.getInstance().SetWH(widthPixels, heightPixels);

        // Integer division runs left to right before the 0.4 factor: a 1920-pixel width gives
        // 1920/7=274, 274*3=822, 822/4=205, then 205*0.4 truncated to 82 pixels.
        int guideHeight = (int) ((widthPixels / 7 * 3 / 4) * 0.4);

        // The cast needs rlyt_five's parent in the layout to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams findParamsFive = (LinearLayout.LayoutParams) rlyt_five.getLayoutParams();
        findParamsFive.height = guideHeight;
        rlyt_five.setLayoutParams(findParamsFive);
        rlContent.setPadding(0, 0, right, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_step_five) {
            // Saves whether the checkbox is ticked under this key before hiding; an unticked box
            // stores false.
            SharePreferencesHelper.put(getContext(), "isNewGuideStudent", cb_guide_remember.isChecked());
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
