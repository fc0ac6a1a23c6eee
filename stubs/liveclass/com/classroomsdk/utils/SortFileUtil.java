package com.classroomsdk.utils;

import com.classroomsdk.bean.ShareDoc;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the live-class SDK's SortFileUtil (not served here): sorts a room's documents in
 * place, by file id (upload order), with the whiteboard (file id 0) kept first when asked.
 */
public class SortFileUtil {

    private static SortFileUtil sInstance;

    public static synchronized SortFileUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SortFileUtil();
        }
        return sInstance;
    }

    /** type 1 sorts by upload order; up false puts the newest first. */
    public List<ShareDoc> toSort(int type, final boolean up, List<ShareDoc> docs, final boolean whiteboardFirst) {
        Collections.sort(docs, new Comparator<ShareDoc>() {
            @Override
            public int compare(ShareDoc a, ShareDoc b) {
                if (whiteboardFirst && (a.getFileid() == 0) != (b.getFileid() == 0)) {
                    return a.getFileid() == 0 ? -1 : 1;
                }
                int order = Long.compare(a.getFileid(), b.getFileid());
                return up ? order : -order;
            }
        });
        return docs;
    }
}
