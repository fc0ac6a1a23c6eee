package org.tkwebrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceView;

/**
 * Stand-in for the live-class SDK's WebRTC SurfaceViewRenderer (native, not served here): a real
 * SurfaceView that TKRoomManager.playVideo attaches a user's stream to. No frames arrive here, so
 * an attached stream is drawn as a dark frame with the user's name; like the real renderer, it takes
 * the frame's aspect (4:3 here) where its height is not fixed.
 */
public class SurfaceViewRenderer extends SurfaceView {

    private EglBase.Context mEglContext;
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mStreamName;

    public SurfaceViewRenderer(Context context) {
        super(context);
        setWillNotDraw(false);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    /** The stream of the named user is attached (TKRoomManager.playVideo), or none (null). */
    public void renderStream(String userName) {
        mStreamName = userName;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * 3 / 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStreamName != null) {
            canvas.drawColor(Color.DKGRAY);
            canvas.drawText(mStreamName, getWidth() / 2f, getHeight() / 2f, mTextPaint);
        }
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        mEglContext = sharedContext;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        mScalingType = scalingType;
    }

    /** Mirrors the picture horizontally. */
    public void setMirror(boolean mirror) {
        // This flips the whole view, so the drawn name is mirrored too. WebRTC's renderer mirrors
        // only the video frames.
        setScaleX(mirror ? -1f : 1f);
    }
}
