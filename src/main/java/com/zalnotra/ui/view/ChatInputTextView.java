/*
 * Detects horizontal swipes on a text view and reports them to a listener. A press records the
 * touch X. On release, the distance from it is compared with a fixed threshold to pick left, right
 * or neither. A recognised slide is not passed to the normal view handling. When the local user's
 * role value is 98, touches skip detection entirely.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.talkcloud.room.TKRoomManager;

public class ChatInputTextView extends AppCompatTextView {
    private float downX;
    private float mDiffX;
    /**
     * Minimum horizontal distance, in getX units, between press and release for a slide; static,
     * so shared by every instance.
     */
    private static int MOVE_MINX = 100;
    public OnSlideListener onSlideListener;

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public ChatInputTextView(Context context) {
        super(context);
    }

    public ChatInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (TKRoomManager.getInstance().getMySelf().role == 98) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The int cast drops the fractional part of the press position.
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // With a threshold of 100 and a press at 300: release at 150 gives -150, a left
                // slide; at 450 gives 150, a right slide; at 380 gives 80, neither.
                mDiffX = ev.getX() - downX;
                if (iSlideLeft()) {
                    if (onSlideListener != null) {
                        onSlideListener.onSlideLeft();
                    }
                    // Returning here skips super dispatch, so the release never reaches the view's
                    // own handling, even with no listener set.
                    return false;
                } else if (iSlideRight()) {
                    if (onSlideListener != null) {
                        onSlideListener.onSlideRight();
                    }
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Only reached after iSlideLeft() is false, so this matches rightward slides.
    private boolean iSlideRight() {
        return (Math.abs(mDiffX) > MOVE_MINX);
    }


    private boolean iSlideLeft() {
        return (mDiffX < -MOVE_MINX);
    }

    /**
     * Callbacks fired on release once a slide passes the threshold.
     */
    public interface OnSlideListener {
        void onSlideLeft();

        void onSlideRight();
    }
}
