package com.classroomsdk.common;

import com.classroomsdk.bean.ShareDoc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live-class SDK's Packager (not served here): the "ShowPage" message body that
 * tells the room which document to show.
 */
public class Packager {

    public static JSONObject pageSendData(ShareDoc doc) {
        JSONObject data = new JSONObject();
        try {
            data.put("sourceInstanceId", "default");
            data.put("isMedia", doc.isMedia());
            data.put("filedata", new JSONObject()
                    .put("fileid", doc.getFileid())
                    .put("filename", doc.getFilename())
                    .put("filetype", doc.getFiletype())
                    .put("swfpath", doc.getSwfpath())
                    .put("currpage", 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}
