package org.tkwebrtc;

/**
 * Stand-in for the live-class SDK's WebRTC RendererCommon (not served here).
 */
public class RendererCommon {

    /** How a video frame is fitted into the renderer. */
    public enum ScalingType {
        /**
         * WebRTC also defines SCALE_ASPECT_FILL, which this stub lacks.
         */
        SCALE_ASPECT_FIT, SCALE_ASPECT_BALANCED
    }

    /** Renderer callbacks; no caller passes one. */
    public interface RendererEvents {
    }
}
