/*
 * Multi-step overlay for the one-to-one teacher screen that steps backward through numbered
 * panels, five, four, three, then two, where the last click closes it. Each click hides the
 * current panel, shows the next one and recomputes the content's right padding from the bounds of
 * a control in the host activity. The constructor also sizes a time panel to the given width and
 * takes the status-bar height from ScreenScale. The context must be a OneToOneActivity, because it
 * is cast both when reading display metrics and when measuring controls on each step.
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
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.MoveFullBoardUtil;

public class GuideTeacherOneToOne extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout rlContent;

	private RelativeLayout rlyt_one;
	private RelativeLayout rlyt_two;
	private RelativeLayout rlyt_three;
	private RelativeLayout rlyt_four;
	private RelativeLayout rlyt_five;

	public LinearLayout llyt_one;
	public LinearLayout llyt_two;
	public LinearLayout llyt_three;
	public LinearLayout llyt_four;
	public LinearLayout llyt_five;

	private TextView next_step_one;
	private TextView next_step_two;
	private TextView next_step_three;
	private TextView next_step_four;
	private TextView next_step_five;

	private CheckBox cb_guide_remember;
	private LinearLayout llyt_time;
	private LinearLayout llyt_time_content;

	/**
	 * Kept for casting to OneToOneActivity in onClick.
	 */
	private Context context;

	public int right = 0;

	/**
	 * Optional; when null, the final click still saves the checkbox state and hides the overlay.
	 */
	public OnDissmissListener onDissmissListener;

	private Boolean isHaiping = false;
	private int rightNew = 0;
	/**
	 * Read once from ScreenScale in the constructor; added to rightNew only when isHaiping is set.
	 */
	int heightStatusBar;
	/**
	 * Width in pixels given to llyt_time in initView.
	 */
	private int llyt_width = 0;

	public GuideTeacherOneToOne(Context context, int right, boolean isHaiping, int width) {
		super(context, null, 0);
		this.right = right;
		this.context = context;
		this.isHaiping = isHaiping;
		// The status-bar height comes from ScreenScale here, whereas the one-to-many teacher guide
		// takes it as a parameter.
		heightStatusBar = ScreenScale.getStatusBarHeight();
		llyt_width = width;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// initView must run after the fields above are set, since it reads right and llyt_width.
		initView(context);
	}

	public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
		this.onDissmissListener = onDissmissListener;
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_guide_teacher_one_to_one, this);
		ScreenScale.scaleView(view, "courseFunctionGuide");
		llyt_time = (LinearLayout) view.findViewById(R.id.llyt_time);
		llyt_time_content = (LinearLayout) view.findViewById(R.id.llyt_time_content);
		rlContent = (RelativeLayout) view.findViewById(R.id.tk_rl_content);
		llyt_one = (LinearLayout) view.findViewById(R.id.llyt_one);
		llyt_two = (LinearLayout) view.findViewById(R.id.llyt_two);
		llyt_three = (LinearLayout) view.findViewById(R.id.llyt_three);
		llyt_four = (LinearLayout) view.findViewById(R.id.llyt_four);
		llyt_five = (LinearLayout) view.findViewById(R.id.llyt_five);

		rlyt_one = (RelativeLayout) view.findViewById(R.id.rlyt_one);
		rlyt_two = (RelativeLayout) view.findViewById(R.id.rlyt_two);
		rlyt_three = (RelativeLayout) view.findViewById(R.id.rlyt_three);
		rlyt_four = (RelativeLayout) view.findViewById(R.id.rlyt_four);
		rlyt_five = (RelativeLayout) view.findViewById(R.id.rlyt_five);

		next_step_one = (TextView) view.findViewById(R.id.next_step_one);
		next_step_two = (TextView) view.findViewById(R.id.next_step_two);
		next_step_three = (TextView) view.findViewById(R.id.next_step_three);
		next_step_four = (TextView) view.findViewById(R.id.next_step_four);
		next_step_five = (TextView) view.findViewById(R.id.next_step_five);

		cb_guide_remember = (CheckBox) view.findViewById(R.id.cb_guide_remember);
		next_step_one.setOnClickListener(this);
		next_step_two.setOnClickListener(this);
		next_step_three.setOnClickListener(this);
		next_step_four.setOnClickListener(this);
		next_step_five.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Also hands the screen size to the shared MoveFullBoardUtil instance as a side effect of
		// building the overlay.
		MoveFullBoardUtil.getInstance().SetWH(widthPixels, heightPixels);

		// Same height for all five frames, computed with integer steps before the 0.4 factor; e.g.
		// a width of 1280 gives 182, 546, 136, then 54 pixels.
		int guideHeight = (int) ((widthPixels / 7 * 3 / 4) * 0.4);

		LinearLayout.LayoutParams findParamsOne = (LinearLayout.LayoutParams) rlyt_one.getLayoutParams();
		findParamsOne.height = guideHeight;
		rlyt_one.setLayoutParams(findParamsOne);

		LinearLayout.LayoutParams findParamsTwo = (LinearLayout.LayoutParams) rlyt_two.getLayoutParams();
		findParamsTwo.height = guideHeight;
		rlyt_two.setLayoutParams(findParamsTwo);

		LinearLayout.LayoutParams findParamsThree = (LinearLayout.LayoutParams) rlyt_three.getLayoutParams();
		findParamsThree.height = guideHeight;
		rlyt_three.setLayoutParams(findParamsThree);

		LinearLayout.LayoutParams findParamsFour = (LinearLayout.LayoutParams) rlyt_four.getLayoutParams();
		findParamsFour.height = guideHeight;
		rlyt_four.setLayoutParams(findParamsFour);

		LinearLayout.LayoutParams findParamsFive = (LinearLayout.LayoutParams) rlyt_five.getLayoutParams();
		findParamsFive.height = guideHeight;
		rlyt_five.setLayoutParams(findParamsFive);

		// The cast needs llyt_time's parent to be a RelativeLayout in this layout.
		RelativeLayout.LayoutParams findParamsTime = (RelativeLayout.LayoutParams) llyt_time.getLayoutParams();
		findParamsTime.width = llyt_width;
		llyt_time.setLayoutParams(findParamsTime);

		// The starting panel uses the constructor's right offset; each step then replaces it with
		// rightNew.
		rlContent.setPadding(0, 0, right, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Clicking next_step_two ends the guide: it saves the checkbox under this key, hides the
		// overlay, then notifies the listener.
		if (id == R.id.next_step_two) {
			SharePreferencesHelper.put(getContext(), "isNewGuide", cb_guide_remember.isChecked());
			setVisibility(View.GONE);
			if (onDissmissListener != null) {
				onDissmissListener.onDismissClick();
			}
		} else if (id == R.id.next_step_three) {
			// From panel three the guide shows panel two, aligned against txt_class_begin.
			llyt_three.setVisibility(View.GONE);
			llyt_two.setVisibility(View.VISIBLE);

			if (isHaiping) {
				// Padding is re_top_right's width minus the target's right edge; e.g. bounds
				// 1000..1800 with a right edge of 300 give 800-300=500, plus the status-bar height
				// when isHaiping.
				rightNew = ((OneToOneActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToOneActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToOneActivity) context).mRootHolder.txt_class_begin.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToOneActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToOneActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToOneActivity) context).mRootHolder.txt_class_begin.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);
		} else if (id == R.id.next_step_four) {
			// From panel four the guide shows panel three, aligned against cb_tool_case.
			llyt_four.setVisibility(View.GONE);
			llyt_three.setVisibility(View.VISIBLE);
			if (isHaiping) {
				rightNew = ((OneToOneActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToOneActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToOneActivity) context).mRootHolder.cb_tool_case.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToOneActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToOneActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToOneActivity) context).mRootHolder.cb_tool_case.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);
		} else if (id == R.id.next_step_five) {
			// Clicking next_step_five shows panel four, aligned against cb_file_person_media_list.
			llyt_five.setVisibility(View.GONE);
			llyt_four.setVisibility(View.VISIBLE);

			if (isHaiping) {
				rightNew = ((OneToOneActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToOneActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToOneActivity) context).mRootHolder.cb_file_person_media_list.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToOneActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToOneActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToOneActivity) context).mRootHolder.cb_file_person_media_list.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);
		}
	}

	public interface OnDissmissListener {
		void onDismissClick();
	}
}
