package com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;

import com.mingyuechunqiu.roundcornerdialoghelper.bean.RoundCornerDialogHelperOption;

/**
 * Stand-in for RoundCornerDialogHelper's RoundCornerDialogFragment (not served here): a dialog
 * built in code on a rounded background, a title and a content text (each when visible) above a
 * row of two buttons. A button click calls its listener, then dismisses the dialog.
 */
public class RoundCornerDialogFragment extends DialogFragment {

    private RoundCornerDialogHelperOption mOption;

    public static RoundCornerDialogFragment newInstance(RoundCornerDialogHelperOption option) {
        RoundCornerDialogFragment fragment = new RoundCornerDialogFragment();
        fragment.mOption = option;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (mOption == null) {
            //Recreated by the system: the option with its listeners is gone.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mOption == null) {
            return null;
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mOption.getBgColor());
        bg.setCornerRadius(mOption.getCornerRadius() * density);
        root.setBackground(bg);

        if (mOption.isTitleVisible()) {
            TextView tvTitle = newText(mOption.getTitleText(), mOption.getTitleTextAppearance(),
                    mOption.getTitlePadding(), mOption.getTitleGravity());
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mOption.isContentVisible()) {
            TextView tvContent = newText(mOption.getContentText(), mOption.getContentTextAppearance(),
                    mOption.getContentPadding(), mOption.getContentGravity());
            if (mOption.getContentTextColor() != 0) {
                tvContent.setTextColor(mOption.getContentTextColor());
            }
            if (mOption.getContentTextSize() > 0) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOption.getContentTextSize());
            }
            root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(newDivider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        TextView btnLeft = newButton("取消", mOption.getLeftButtonTextColor());
        btnLeft.setOnClickListener(v -> {
            if (mOption.getOnClickLeftButtonListener() != null) {
                mOption.getOnClickLeftButtonListener().onClickLeftButton(this, v);
            }
            dismissAllowingStateLoss();
        });
        TextView btnRight = newButton(mOption.getRightButtonText(), mOption.getRightButtonTextColor());
        btnRight.setOnClickListener(v -> {
            if (mOption.getOnClickRightButtonListener() != null) {
                mOption.getOnClickRightButtonListener().onClickRightButton(this, v);
            }
            dismissAllowingStateLoss();
        });
        buttons.addView(btnLeft, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttons.addView(newDivider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(btnRight, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.75f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newText(String text, int textAppearance, int paddingDp, int gravity) {
        TextView textView = new TextView(requireContext());
        if (textAppearance != 0) {
            TextViewCompat.setTextAppearance(textView, textAppearance);
        }
        int padding = (int) (paddingDp * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(gravity);
        textView.setText(text);
        return textView;
    }

    private View newDivider() {
        View divider = new View(requireContext());
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        return divider;
    }

    private TextView newButton(String text, int textColor) {
        TextView button = new TextView(requireContext());
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
