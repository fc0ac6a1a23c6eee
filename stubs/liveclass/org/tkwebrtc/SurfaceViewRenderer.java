package org.tkwebrtc;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the live-class SDK's WebRTC SurfaceViewRenderer (native, not served here): a real
 * SurfaceView that TKRoomManager.playVideo attaches a user's stream to. No frames arrive here, so
 * its surface stays empty.
 */
public class SurfaceViewRenderer extends SurfaceView {

    private EglBase.Context mEglContext;
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        mEglContext = sharedContext;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        mScalingType = scalingType;
    }
}
