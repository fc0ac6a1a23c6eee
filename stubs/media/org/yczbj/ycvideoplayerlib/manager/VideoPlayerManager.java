package org.yczbj.ycvideoplayerlib.manager;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Stand-in for YCVideoPlayer's VideoPlayerManager (not served here): knows the one player that
 * last started playing; starting another releases it.
 */
public class VideoPlayerManager {

    private static VideoPlayerManager sInstance;

    private VideoPlayer mVideoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            VideoPlayer videoPlayer = mVideoPlayer;
            mVideoPlayer = null;
            videoPlayer.release();
        }
    }

    /** Leaves full screen if the current player is in it; true when the back press was used so. */
    public boolean onBackPressed() {
        return mVideoPlayer != null && mVideoPlayer.exitFullScreen();
    }
}
