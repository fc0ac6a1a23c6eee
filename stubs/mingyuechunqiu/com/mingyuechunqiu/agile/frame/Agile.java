package com.mingyuechunqiu.agile.frame;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Agile framework's entry class (not served here): keeps the application context
 * for the framework and the app.
 */
public final class Agile {

    private static Context sAppContext;

    private Agile() {
    }

    public static void init(Application application) {
        sAppContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
