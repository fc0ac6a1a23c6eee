package org.yczbj.ycvideoplayerlib.inter.listener;

/**
 * Stand-in for YCVideoPlayer's OnVideoBackListener (not served here): told when the controller's
 * back button is pressed outside full screen.
 */
public interface OnVideoBackListener {

    void onBackClick();
}
