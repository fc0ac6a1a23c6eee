package com.mingyuechunqiu.roundcornerdialoghelper.bean;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for RoundCornerDialogHelper's RoundCornerDialogHelperOption (not served here): the look
 * of a RoundCornerDialogFragment, a title and a content text above two buttons (left "取消",
 * right "确定" unless set). Sizes are in dp, text sizes in sp; a content text colour or size of
 * 0 keeps the one of the text appearance.
 */
public class RoundCornerDialogHelperOption {

    private float cornerRadius = 8;
    private int bgColor = Color.WHITE;
    private boolean titleVisible = true;
    private String titleText;
    private int titlePadding = 20;
    private int titleGravity = Gravity.CENTER;
    private int titleTextAppearance;
    private boolean contentVisible = true;
    private String contentText;
    private int contentTextColor;
    private float contentTextSize;
    private int contentPadding = 20;
    private int contentGravity = Gravity.CENTER;
    private int contentTextAppearance;
    private String rightButtonText = "确定";
    private int leftButtonTextColor = Color.BLACK;
    private int rightButtonTextColor = Color.BLACK;
    private OnRCDHClickLeftButtonListener onClickLeftButtonListener;
    private OnRCDHClickRightButtonListener onClickRightButtonListener;

    public float getCornerRadius() {
        return cornerRadius;
    }

    public int getBgColor() {
        return bgColor;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getTitlePadding() {
        return titlePadding;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public int getTitleTextAppearance() {
        return titleTextAppearance;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    public String getContentText() {
        return contentText;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public int getContentTextAppearance() {
        return contentTextAppearance;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public int getLeftButtonTextColor() {
        return leftButtonTextColor;
    }

    public int getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public OnRCDHClickLeftButtonListener getOnClickLeftButtonListener() {
        return onClickLeftButtonListener;
    }

    public OnRCDHClickRightButtonListener getOnClickRightButtonListener() {
        return onClickRightButtonListener;
    }

    public static class Builder {

        private final RoundCornerDialogHelperOption mOption = new RoundCornerDialogHelperOption();

        public Builder setCornerRadius(float cornerRadius) {
            mOption.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            mOption.bgColor = bgColor;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            mOption.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mOption.titleText = titleText;
            return this;
        }

        public Builder setTitlePadding(int titlePadding) {
            mOption.titlePadding = titlePadding;
            return this;
        }

        public Builder setTitleGravity(int titleGravity) {
            mOption.titleGravity = titleGravity;
            return this;
        }

        public Builder setTitleTextAppearance(int titleTextAppearance) {
            mOption.titleTextAppearance = titleTextAppearance;
            return this;
        }

        public Builder setContentVisible(boolean contentVisible) {
            mOption.contentVisible = contentVisible;
            return this;
        }

        public Builder setContentText(String contentText) {
            mOption.contentText = contentText;
            return this;
        }

        public Builder setContentTextColor(int contentTextColor) {
            mOption.contentTextColor = contentTextColor;
            return this;
        }

        public Builder setContentTextSize(float contentTextSize) {
            mOption.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setContentPadding(int contentPadding) {
            mOption.contentPadding = contentPadding;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            mOption.contentGravity = contentGravity;
            return this;
        }

        public Builder setContentTextAppearance(int contentTextAppearance) {
            mOption.contentTextAppearance = contentTextAppearance;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            mOption.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setLeftButtonTextColor(int color) {
            mOption.leftButtonTextColor = color;
            return this;
        }

        public Builder setRightButtonTextColor(int color) {
            mOption.rightButtonTextColor = color;
            return this;
        }

        public Builder setOnRCDHClickLeftButtonListener(OnRCDHClickLeftButtonListener listener) {
            mOption.onClickLeftButtonListener = listener;
            return this;
        }

        public Builder setOnRCDHClickRightButtonListener(OnRCDHClickRightButtonListener listener) {
            mOption.onClickRightButtonListener = listener;
            return this;
        }

        public RoundCornerDialogHelperOption build() {
            return mOption;
        }
    }

    /**
     * Called when the left button is clicked, before the dialog is dismissed.
     */
    public interface OnRCDHClickLeftButtonListener {

        void onClickLeftButton(DialogFragment dialogFragment, View view);
    }

    /**
     * Called when the right button is clicked, before the dialog is dismissed.
     */
    public interface OnRCDHClickRightButtonListener {

        void onClickRightButton(DialogFragment dialogFragment, View view);
    }
}
