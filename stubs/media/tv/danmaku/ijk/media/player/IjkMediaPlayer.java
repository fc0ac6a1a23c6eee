package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the live-class SDK's ijkplayer build of IjkMediaPlayer (needs its native library,
 * not served here): a player without a decoder. It keeps the data source and the state; preparing
 * reports onPrepared, and starting reports the first rendered frame, on the creating thread's looper.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int MEDIA_INFO_RENDERING_START = 3;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, END }

    private final Handler mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private State mState = State.IDLE;
    private Uri mDataSource;
    private SurfaceHolder mDisplay;
    private OnPreparedListener mOnPreparedListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    /** The SDK's constructor naming the stream host and the viewer; the stand-in needs neither. */
    public IjkMediaPlayer(Context context, String host, String peerId, boolean arg3, boolean arg4) {
    }

    /**
     * Does nothing here; ijkplayer sets its native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    /** Options tune the native demuxer and decoder; there is none here to tune. */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (mState != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = uri;
        mState = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (mState != State.INITIALIZED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = State.PREPARING;
        mHandler.post(() -> {
            if (mState == State.PREPARING) {
                mState = State.PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (mState != State.PREPARED) {
            return;
        }
        mState = State.STARTED;
        mHandler.post(() -> {
            if (mState == State.STARTED && mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_RENDERING_START, 0);
            }
        });
    }

    @Override
    public void release() {
        mState = State.END;
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mDisplay = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Kept but never called in this stub, so no error ever reaches it; ijkplayer calls it when
        // the stream fails to open or play.
        mOnErrorListener = listener;
    }
}
