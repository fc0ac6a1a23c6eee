package com.mingyuechunqiu.agile.util;

import android.app.ActivityManager;
import android.content.Context;

import com.mingyuechunqiu.agile.frame.Agile;

/**
 * Stand-in for the Agile framework's ExitApplicationManager (not served here): leaves the app by
 * finishing and removing every task of it.
 */
public class ExitApplicationManager {

    public static void exit() {
        Context context = Agile.getAppContext();
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
