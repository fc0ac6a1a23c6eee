/*
 * An image view that follows the finger while it is dragged. Each move shifts the view by the
 * finger's offset from where it first touched. Returning true on the initial press keeps the later
 * move events coming to this view.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageMoveView extends AppCompatImageView {

    private float newX, newY, dX, dY, downX, downY;

    public ImageMoveView(Context context) {
        super(context);
    }

    public ImageMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            newX = event.getX();
            newY = event.getY();

            // getX and getY are view-local, so the view moves with the finger. Example: press at
            // local x 10, finger moves 5 px right, local x is 15, so dX = 5 and the view shifts 5
            // px, putting the finger back at local 10.
            dX = newX - downX;
            dY = newY - downY;

            this.setX(this.getX() + dX);
            this.setY(this.getY() + dY);
        }

        return super.onTouchEvent(event);
    }
}
