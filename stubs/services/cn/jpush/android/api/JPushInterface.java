package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush SDK's JPushInterface (push service, not served here). Keeps the device's
 * tags in memory; each tag operation succeeds and is answered, as the service does, by a
 * broadcast to the app's JPushMessageReceiver with the caller's sequence number.
 */
public class JPushInterface {

    private static final Set<String> sTags = new LinkedHashSet<>();

    /** No SDK log here to switch. */
    public static void setDebugMode(boolean debugMode) {
    }

    /** No connection to open here: the stand-in service is ready at once. */
    public static void init(Context context) {
    }

    /** Replaces all tags of this device. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        synchronized (JPushInterface.class) {
            sTags.clear();
            sTags.addAll(tags);
        }
        answerTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        synchronized (JPushInterface.class) {
            sTags.clear();
        }
        answerTags(context, sequence);
    }

    /** The SDK's callback broadcast; the extras are this stand-in's (read by JPushMessageReceiver). */
    private static void answerTags(Context context, int sequence) {
        // Always reports error code 0; JPush answers a failed request with a non-zero code.
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra("operation", "tags")
                .putExtra("sequence", sequence)
                .putExtra("errorCode", 0);
        context.sendBroadcast(intent);
    }
}
