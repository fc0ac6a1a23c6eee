package com.classroomsdk.manage;

import android.content.Context;

/**
 * Stand-in for the live-class SDK's WBSession (not served here): links the whiteboard to the room
 * for the live-class screen. The stand-in board shows no room content, so it keeps only the screen.
 */
public class WBSession {

    private static WBSession sInstance;

    private Context mContext;

    public static synchronized WBSession getInstance() {
        if (sInstance == null) {
            sInstance = new WBSession();
        }
        return sInstance;
    }

    public void addobservers(Context context) {
        mContext = context;
    }

    /** Lets the screen go when the room is left. */
    public void onRelease() {
        mContext = null;
    }
}
