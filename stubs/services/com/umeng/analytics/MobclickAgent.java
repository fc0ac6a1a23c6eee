package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (analytics service; the served jar fails bytecode
 * verification under Robolectric): events are written to the log instead of being sent.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /**
     * Umeng counts sessions from onResume/onPause; here neither logs nor records anything.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end: " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event: " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "event: " + eventId + " " + map + " value " + value);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d(TAG, "event: " + eventId + " " + map);
    }
}
