package com.xsj.crasheye;

import android.content.Context;

/**
 * Stand-in for the Crasheye crash-reporting SDK (crash service, not served here): nothing is
 * reported; crashes go to the host's own output.
 */
public class Crasheye {

    public static void init(Context context, String appKey) {
    }

    public static void setUserIdentifier(String userId) {
    }
}
