/*
 * Keeps a process-wide list of the kit's open activities, filled and emptied by TKBaseActivity's
 * onCreate and onDestroy. Any code can use it to finish every live instance of an activity class.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The kit's open screens, so one screen can close others by class. */
public class FinishActivityManager {

    private static FinishActivityManager mManager;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized FinishActivityManager getManager() {
        if (mManager == null) {
            mManager = new FinishActivityManager();
        }
        return mManager;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open screen of that class. */
    public void finishActivity(Class<? extends Activity> type) {
        Iterator<Activity> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Destroyed entries are dropped along the way. Removal goes through the iterator so
            // the list is not changed under the loop.
            if (activity.isDestroyed()) {
                iterator.remove();
            } else if (activity.getClass() == type) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
