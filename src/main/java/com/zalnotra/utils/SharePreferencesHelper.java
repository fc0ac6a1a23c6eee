/*
 * Stores and reads values in one private preferences file, choosing the typed setter or getter
 * from the runtime type of the value or default. Anything other than a Boolean, Integer or Long is
 * kept as a string. A key must therefore be read with a default of the type it was stored with, or
 * SharedPreferences throws ClassCastException.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The kit's guide settings, of the type of the value (or default) given. */
public class SharePreferencesHelper {

    static final String NAME = "tk_guide";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A Float 1.5f is stored as "1.5", and a null value becomes the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but a get made right after already sees the new
        // value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // With a null default, a missing key returns null.
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
