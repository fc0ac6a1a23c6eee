/*
 * Reads and writes booleans in the private "tk_settings" preferences file. Writes use apply, so
 * they reach disk asynchronously.
 */
package com.zalnotra.utils;

import android.content.Context;

/** The kit's boolean settings (first visits, speed mode). */
public class SharePreferenceUtil {

    static final String NAME = "tk_settings";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Returns defValue when the key has never been stored.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
