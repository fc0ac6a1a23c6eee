package com.mingyuechunqiu.agile.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for the Agile framework's CircleProgressButton (not served here): a round press-and-hold
 * button drawn in code. Pressing asks the listener (onPreProgress) whether to start; a ring then
 * fills over 60 seconds. Lifting the finger or filling the ring calls onReleaseProgress, whose
 * return value (0 to 360 degrees) is the ring left drawn; a cancelled touch calls
 * onCancelProgress, and false clears the ring.
 */
public class CircleProgressButton extends View {

    private static final long PROGRESS_DURATION_MILLIS = 60000L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private float mSweepAngle;
    private ValueAnimator mAnimator;
    private OnCircleProgressButtonListener mListener;

    public CircleProgressButton(Context context) {
        super(context);
    }

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCircleProgressButtonListener(OnCircleProgressButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 4 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mAnimator != null ? Color.parseColor("#DDDDDD") : Color.WHITE);
        canvas.drawCircle(cx, cy, radius - stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.parseColor("#157EFB"));
        mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mRingRect, -90, mSweepAngle, false, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator == null && (mListener == null || mListener.onPreProgress(this))) {
                    startProgress();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mAnimator != null) {
                    releaseProgress();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mAnimator != null) {
                    stopAnimator();
                    if (mListener == null || !mListener.onCancelProgress(this)) {
                        mSweepAngle = 0;
                    }
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private void startProgress() {
        mSweepAngle = 0;
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(PROGRESS_DURATION_MILLIS);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mSweepAngle = (float) animation.getAnimatedValue();
            if (mListener != null) {
                mListener.onProgress(this, mSweepAngle);
            }
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A stopped animator is no longer mAnimator, so only a full ring ends here.
                if (mAnimator == animation) {
                    releaseProgress();
                }
            }
        });
        mAnimator.start();
    }

    private void releaseProgress() {
        stopAnimator();
        int angle = mListener == null ? 0 : mListener.onReleaseProgress(this);
        mSweepAngle = Math.max(0, Math.min(360, angle));
        invalidate();
    }

    private void stopAnimator() {
        ValueAnimator animator = mAnimator;
        mAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    public interface OnCircleProgressButtonListener {

        /**
         * Called on press; true starts the progress.
         */
        boolean onPreProgress(CircleProgressButton view);

        /**
         * Called as the ring fills; progress is the drawn angle in degrees.
         */
        void onProgress(CircleProgressButton view, float progress);

        /**
         * Called when the press ends or the ring is full; returns the angle to leave drawn.
         */
        int onReleaseProgress(CircleProgressButton view);

        /**
         * Called when the touch is cancelled; false clears the ring.
         */
        boolean onCancelProgress(CircleProgressButton view);
    }
}
