/*
 * A single instance holds a weak reference to the activity last passed in, so it does not stop
 * that activity from being collected.
 */
package com.zalnotra.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the kit's screen in front, without keeping it alive. */
public class ActivityManagerUtil {

    private static ActivityManagerUtil mInstance;
    private WeakReference<Activity> mCurrentActivity;

    public static synchronized ActivityManagerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityManagerUtil();
        }
        return mInstance;
    }

    public void setCurrentActivity(Activity activity) {
        // Replaces the previous reference. Null yields a reference to nothing.
        mCurrentActivity = new WeakReference<>(activity);
    }
}
