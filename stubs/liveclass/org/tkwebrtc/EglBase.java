package org.tkwebrtc;

/**
 * Stand-in for the live-class SDK's WebRTC EglBase (native, not served here): the shared GL
 * context renderers are initialised with. The stand-in renders nothing, so it holds none.
 */
public class EglBase {

    private final Context mContext = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return mContext;
    }

    /**
     * Does nothing here, unlike WebRTC's EglBase, whose release frees its EGL context.
     */
    public void release() {
    }

    public interface Context {
    }
}
