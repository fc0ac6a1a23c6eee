package com.qw.curtain.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.qw.curtain.lib.shape.Shape;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Curtain (not served here): a full-screen translucent dialog that darkens the screen
 * except for holes of the given shapes around the highlighted views, with the top layout over it.
 */
public class Curtain {

    private static final int MASK_COLOR = 0xAA000000;

    private final Activity mActivity;
    private final List<View> mHollowViews = new ArrayList<>();
    private final List<Shape> mShapes = new ArrayList<>();
    private int mTopLayoutId;
    private CallBack mCallBack;

    public Curtain(Activity activity) {
        mActivity = activity;
    }

    /** Cuts a hole of this shape round the view. */
    public Curtain withShape(View which, Shape shape) {
        mHollowViews.add(which);
        mShapes.add(shape);
        return this;
    }

    public Curtain setTopView(@LayoutRes int layoutId) {
        mTopLayoutId = layoutId;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(mActivity);
        root.addView(new MaskView(mActivity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final View topView = mTopLayoutId == 0 ? null
                : LayoutInflater.from(mActivity).inflate(mTopLayoutId, root, false);
        if (topView != null) {
            root.addView(topView);
        }
        dialog.setContentView(root);
        final IGuide guide = new IGuide() {
            @Override
            public View findViewByIdInTopView(int id) {
                return topView == null ? null : topView.findViewById(id);
            }

            @Override
            public void dismissGuide() {
                dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(d -> {
            if (mCallBack != null) {
                mCallBack.onDismiss(guide);
            }
        });
        dialog.show();
        if (mCallBack != null) {
            mCallBack.onShow(guide);
        }
    }

    /** Draws the dark layer with the holes. */
    private class MaskView extends View {

        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] mOwnLocation = new int[2];
        private final int[] mViewLocation = new int[2];

        MaskView(Context context) {
            super(context);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(MASK_COLOR);
            getLocationOnScreen(mOwnLocation);
            for (int i = 0; i < mHollowViews.size(); i++) {
                View view = mHollowViews.get(i);
                view.getLocationOnScreen(mViewLocation);
                float left = mViewLocation[0] - mOwnLocation[0];
                float top = mViewLocation[1] - mOwnLocation[1];
                RectF bounds = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
                mShapes.get(i).drawShape(canvas, mClearPaint, bounds);
            }
            canvas.restoreToCount(layer);
        }
    }

    /** Guide shown and dismissed. */
    public interface CallBack {

        void onShow(IGuide iGuide);

        void onDismiss(IGuide iGuide);
    }
}
