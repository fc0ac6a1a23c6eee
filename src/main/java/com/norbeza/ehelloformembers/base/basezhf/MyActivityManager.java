package com.norbeza.ehelloformembers.base.basezhf;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was last resumed, for code that needs an Activity but has none.
 */
public class MyActivityManager {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final MyActivityManager INSTANCE = new MyActivityManager();

    /**
     * Held weakly so a finished activity can still be collected.
     */
    private WeakReference<Activity> mCurrentActivityRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when no activity was resumed yet or the last one was collected.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivityRef == null ? null : mCurrentActivityRef.get();
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the previous activity. Passing null makes getCurrentActivity return
        // null.
        mCurrentActivityRef = new WeakReference<>(activity);
    }
}
