package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's JPushMessage (push service, not served here): the result of a
 * tag operation as handed to the app's JPushMessageReceiver.
 */
public class JPushMessage {

    private final int mSequence;
    private final int mErrorCode;

    public JPushMessage(int sequence, int errorCode) {
        mSequence = sequence;
        mErrorCode = errorCode;
    }

    public int getSequence() {
        return mSequence;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return mErrorCode;
    }
}
