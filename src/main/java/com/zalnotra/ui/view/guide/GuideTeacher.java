/*
 * Multi-step overlay that walks the one-to-many teacher through the classroom's top-right
 * controls, one panel at a time. Each next button hides its panel, shows the following one and
 * moves the content's right padding so the panel lines up with a control of the host activity; the
 * click order is one, three, two, four, five. The last button saves the checkbox state, notifies
 * the optional listener and hides the overlay. The context must be a OneToManyActivity whose views
 * are already laid out, because step positions are read from their current bounds.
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
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.MoveFullBoardUtil;

public class GuideTeacher extends RelativeLayout implements View.OnClickListener {
	/**
	 * Container whose right padding positions the visible panel; each step click rewrites it.
	 */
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
	private Context context;

	public int right = 0;

	/**
	 * Optional; when null, the overlay still hides itself on the last step.
	 */
	public OnDismissListener onDismissListener;

	private boolean isOneToMany = false;
	/**
	 * When true, each step adds heightStatusBar to the computed right padding.
	 */
	private Boolean isHaiping = false;
	/**
	 * Right padding of the current step, recomputed on every step click from live view bounds.
	 */
	private int rightNew = 0;
	/**
	 * Extra offset in pixels, supplied by the caller and added only when isHaiping is set.
	 */
	int heightStatusBar;

	public GuideTeacher(Context context, int right, boolean isHaiping, int heightStatusBar) {
		super(context, null, 0);
		this.right = right;
		this.context = context;
		this.isHaiping = isHaiping;
		this.heightStatusBar = heightStatusBar;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initView(context);
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	private void initView(Context context) {
		// Inflating with this view as root attaches the layout directly, so the panels become
		// children of this overlay.
		View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_guide_teacher, this);
		ScreenScale.scaleView(view, "courseFunctionGuide");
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
		MoveFullBoardUtil.getInstance().SetWH(widthPixels, heightPixels);

		// Shared height for all five highlight frames; e.g. a width of 2400 gives 2400/7=342,
		// 342*3=1026, 1026/4=256, then 256*0.4 truncated to 102 pixels.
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
		// The first panel uses the right offset given to the constructor; later steps replace it
		// with rightNew.
		rlContent.setPadding(0, 0, right, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Step one leads to step three, not two; the panel order is one, three, two, four, five.
		if (id == R.id.next_step_one) {
			llyt_one.setVisibility(View.GONE);
			llyt_three.setVisibility(View.VISIBLE);

			if (isHaiping) {
				// Width of re_top_right minus the right edge of cb_file_person_media_list; e.g.
				// bounds 1200..1920 and a right edge of 500 give 720-500=220, or 280 with a
				// 60-pixel offset when isHaiping.
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.cb_file_person_media_list.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.cb_file_person_media_list.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);

		} else if (id == R.id.next_step_three) {
			// Step three leads to step two and aligns with cb_tool_case using the same
			// width-minus-right-edge formula.
			llyt_three.setVisibility(View.GONE);
			llyt_two.setVisibility(View.VISIBLE);

			if (isHaiping) {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.cb_tool_case.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.cb_tool_case.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);
		} else if (id == R.id.next_step_two) {
			// Step two leads to step four, aligned against cb_control.
			llyt_two.setVisibility(View.GONE);
			llyt_four.setVisibility(View.VISIBLE);

			if (isHaiping) {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.cb_control.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.cb_control.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);
		} else if (id == R.id.next_step_four) {
			// Step four opens the final panel, aligned against txt_class_begin.
			llyt_four.setVisibility(View.GONE);
			llyt_five.setVisibility(View.VISIBLE);

			if (isHaiping) {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.txt_class_begin.getRight()
						+ heightStatusBar;
			} else {
				rightNew = ((OneToManyActivity) context).mRootHolder.re_top_right.getRight()
						- ((OneToManyActivity) context).mRootHolder.re_top_right.getLeft()
						- ((OneToManyActivity) context).mRootHolder.txt_class_begin.getRight();
			}
			rlContent.setPadding(0, 0, rightNew, 0);
		} else if (id == R.id.next_step_five) {
			// Saves the checkbox state under this key; unlike the other guides, the listener runs
			// before the overlay is hidden.
			SharePreferencesHelper.put(getContext(),"isNewGuideManyTeacher",cb_guide_remember.isChecked());
			if (onDismissListener != null) {
				onDismissListener.onDismiss();
			}
			setVisibility(View.GONE);
		}
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
