package com.classroomsdk.manage;

/**
 * Stand-in for the live-class SDK's SharePadMgr (not served here): where the room's document files
 * (pages, thumbnails) are served, the file server the whiteboard was given.
 */
public class SharePadMgr {

    private static SharePadMgr sInstance;

    public static synchronized SharePadMgr getInstance() {
        if (sInstance == null) {
            sInstance = new SharePadMgr();
        }
        return sInstance;
    }

    /** host:port of the document server. */
    public String getDocServerAddr() {
        WhiteBoradConfig config = WhiteBoradConfig.getsInstance();
        return config.getFileServierUrl() + ":" + config.getFileServierPort();
    }
}
