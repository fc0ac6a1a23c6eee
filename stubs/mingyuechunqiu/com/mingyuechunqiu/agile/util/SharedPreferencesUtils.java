package com.mingyuechunqiu.agile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Agile framework's SharedPreferencesUtils (not served here): reads and writes
 * values in the named private SharedPreferences file. Writes are committed at once and return
 * whether the commit succeeded.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getSp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return getSp(context, name).getString(key, defValue);
    }

    public static boolean putString(Context context, String name, String key, String value) {
        return getSp(context, name).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return getSp(context, name).getBoolean(key, defValue);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        return getSp(context, name).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        return getSp(context, name).getInt(key, defValue);
    }

    public static boolean putInt(Context context, String name, String key, int value) {
        return getSp(context, name).edit().putInt(key, value).commit();
    }

    /**
     * Removes every entry of the named file.
     */
    public static boolean clearAll(Context context, String name) {
        return getSp(context, name).edit().clear().commit();
    }
}
