package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

import java.util.Map;

/**
 * Stand-in for YCVideoPlayer's VideoPlayer view (not served here): keeps the url set up and plays
 * it in an android.widget.VideoView whichever player type is chosen, under the controller laid
 * over it. Full screen is kept as a state that back leaves.
 */
public class VideoPlayer extends FrameLayout {

    private int mPlayerType;
    private String mUrl;
    private Map<String, String> mHeaders;
    private VideoPlayerController mController;
    private VideoView mVideoView;
    private boolean mFullScreen;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(VideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (mUrl == null) {
            return;
        }
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        if (mVideoView == null) {
            mVideoView = new VideoView(getContext());
            mVideoView.setVideoURI(Uri.parse(mUrl), mHeaders);
            mVideoView.setOnCompletionListener(mp -> updateController());
            addView(mVideoView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mVideoView.start();
        updateController();
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        updateController();
    }

    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    public void enterFullScreen() {
        // Only a flag in this stub; the library's player also turns the screen to landscape and
        // moves itself into the window's content view.
        mFullScreen = true;
    }

    /** Returns false when the player was not in full screen. */
    public boolean exitFullScreen() {
        boolean wasFullScreen = mFullScreen;
        mFullScreen = false;
        return wasFullScreen;
    }

    /** Stops playback and drops the video view; the url stays set up for a later start. */
    public void release() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            removeView(mVideoView);
            mVideoView = null;
        }
        mFullScreen = false;
        updateController();
    }

    private void updateController() {
        if (mController != null) {
            mController.onPlayStateChanged(isPlaying());
        }
    }
}
