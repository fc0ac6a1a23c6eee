package com.mingyuechunqiu.agile.feature.logmanager;

import android.util.Log;

/**
 * Stand-in for the Agile framework's LogManagerProvider (not served here): writes to logcat.
 */
public final class LogManagerProvider {

    private LogManagerProvider() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
