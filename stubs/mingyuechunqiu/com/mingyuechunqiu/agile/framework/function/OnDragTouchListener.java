package com.mingyuechunqiu.agile.framework.function;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the Agile framework's OnDragTouchListener (not served here): lets the user drag the
 * view it is set on. Each move reports the view's new left/top in its parent; a touch that does
 * not move past the touch slop counts as a click.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private final boolean isKeptInParent;
    private OnDraggableClickListener mListener;
    private float mDownRawX, mDownRawY;
    private int mDownLeft, mDownTop;
    private boolean isDragging;

    /**
     * @param isKeptInParent true to keep the dragged view inside its parent's bounds
     */
    public OnDragTouchListener(boolean isKeptInParent) {
        this.isKeptInParent = isKeptInParent;
    }

    public void setOnDraggableClickListener(OnDraggableClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownLeft = v.getLeft();
                mDownTop = v.getTop();
                isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!isDragging && Math.hypot(dx, dy) < slop) {
                    return true;
                }
                isDragging = true;
                int x = (int) (mDownLeft + dx);
                int y = (int) (mDownTop + dy);
                if (isKeptInParent && v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    x = Math.max(0, Math.min(x, parent.getWidth() - v.getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - v.getHeight()));
                }
                if (mListener != null) {
                    mListener.onDragged(v, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging && mListener != null) {
                    mListener.onClick(v);
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;
            default:
                return false;
        }
    }

    public interface OnDraggableClickListener {

        /**
         * @param x the view's new left in its parent
         * @param y the view's new top in its parent
         */
        void onDragged(View draggedView, int x, int y);

        void onClick(View view);
    }
}
