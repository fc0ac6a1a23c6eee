/*
 * Puts the clear icon in the end compound-drawable slot and checks it again after each text change
 * and focus change, keeping the other three slots. An up-touch in the rightmost strip (right
 * padding plus icon width) empties the text and is consumed. hidePassword masks the text again and
 * moves the cursor to the end.
 */
package com.mingyuechunqiu.agile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the Agile framework's PasswordClearEditText (not served here): an edit text with a
 * clear button at its end, shown while it has focus and text. The icon is the platform's
 * ic_menu_close_clear_cancel.
 */
public class PasswordClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public PasswordClearEditText(Context context) {
        super(context);
        init();
    }

    public PasswordClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    /**
     * Masks the text again, e.g. after a stored password was filled in.
     */
    public void hidePassword() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        Editable text = getText();
        if (text != null) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        Editable text = getText();
        boolean show = isFocused() && text != null && text.length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }
}
