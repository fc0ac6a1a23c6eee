/*
 * Drives a VideoPlayer that setVideoPlayer must supply; until then, the play and full-screen
 * buttons do nothing. Back first leaves full screen and calls the back listener only when the
 * player was not in full screen. The play icon changes only when onPlayStateChanged is called. An
 * id name that is missing from the app's resources gives id 0.
 */
package org.yczbj.ycvideoplayerlib.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Stand-in for YCVideoPlayer's VideoPlayerController (not served here): the controls laid over
 * the player, built in code: a top bar with back, title and share, a play/pause button in the
 * middle and a full screen button. Share and full screen carry the library's view ids "share" and
 * "full_screen", looked up by name in the app's resources.
 */
public class VideoPlayerController extends FrameLayout {

    private final TextView mTitle;
    private final ImageView mPlay;
    private VideoPlayer mVideoPlayer;
    private OnVideoBackListener mOnVideoBackListener;

    public VideoPlayerController(Context context) {
        super(context);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setOnClickListener(v -> {
            if (mVideoPlayer != null && mVideoPlayer.exitFullScreen()) {
                return;
            }
            if (mOnVideoBackListener != null) {
                mOnVideoBackListener.onBackClick();
            }
        });
        top.addView(back);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        top.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView share = new TextView(context);
        share.setId(libraryId("share"));
        share.setText("Share");
        share.setTextColor(Color.WHITE);
        top.addView(share);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mPlay = new ImageView(context);
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        mPlay.setOnClickListener(v -> {
            if (mVideoPlayer == null) {
                return;
            }
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.start();
            }
        });
        addView(mPlay, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView fullScreen = new ImageView(context);
        fullScreen.setId(libraryId("full_screen"));
        fullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreen.setOnClickListener(v -> {
            if (mVideoPlayer != null && !mVideoPlayer.exitFullScreen()) {
                mVideoPlayer.enterFullScreen();
            }
        });
        addView(fullScreen, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        mOnVideoBackListener = listener;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /** Called by the player when playback starts or stops. */
    public void onPlayStateChanged(boolean playing) {
        mPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private int libraryId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
