package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that tells when playback really starts or pauses. */
public class CustomVideoView extends VideoView {

    private PlayPauseListener mListener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    /** Reports onPlay only once the video plays; before it is prepared, start only asks it to play when ready. */
    @Override
    public void start() {
        super.start();
        if (mListener != null && isPlaying()) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        // This is read before super.pause, because afterwards isPlaying is false. onPause fires
        // only when the video was actually playing.
        boolean playing = isPlaying();
        super.pause();
        if (mListener != null && playing) {
            mListener.onPause();
        }
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
