package com.classroomsdk.manage;

import com.classroomsdk.bean.ShareDoc;

/**
 * Stand-in for the live-class SDK's WhiteBoradManager (not served here): the document the board
 * shows and the media being shared, both held by WhiteBoradConfig.
 */
public class WhiteBoradManager {

    private static WhiteBoradManager sInstance;

    public static synchronized WhiteBoradManager getInstance() {
        if (sInstance == null) {
            sInstance = new WhiteBoradManager();
        }
        return sInstance;
    }

    public ShareDoc getCurrentFileDoc() {
        return WhiteBoradConfig.getsInstance().getCurrentFileDoc();
    }

    public ShareDoc getCurrentMediaDoc() {
        return WhiteBoradConfig.getsInstance().getCurrentMediaDoc();
    }

    /** The blank whiteboard page (file id 0). */
    public ShareDoc getmBlankShareDoc() {
        return WhiteBoradConfig.getsInstance().getBlankDoc();
    }
}
