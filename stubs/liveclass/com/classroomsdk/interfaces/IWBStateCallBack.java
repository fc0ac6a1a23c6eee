package com.classroomsdk.interfaces;

import com.classroomsdk.bean.ShareDoc;

/**
 * Stand-in for the live-class SDK's IWBStateCallBack (not served here): whiteboard events. The
 * stand-in board loads no documents, so none are reported.
 */
public interface IWBStateCallBack {

    void onDownloadProgress(int progress, int total);

    void onRoomDocChange(boolean isDel, boolean isInList, ShareDoc doc);

    void onWhiteBoradAction(String action);

    void hideDownload(boolean hide);

    void onWhiteBoradZoom(boolean zoom);
}
