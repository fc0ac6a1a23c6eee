/*
 * Picks a local video capture size from a progress value and the room's configured video width and
 * height, then hands it to TKRoomManager. The room properties are read once when the class loads
 * and kept in a static field, so later changes to them are not seen here. Both public setters
 * build a new VideoProfile, store it in the shared static field and pass it to the room manager.
 */
package com.zalnotra.utils;

import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.VideoProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProfileUtil {
    private static JSONObject jsonObject = TKRoomManager.getInstance().getRoomProperties();
    private static String defultW, defultH;
    static VideoProfile videoProfile = null;

    private static String getDefultVideoProfileWidth() {
        // The key test is a substring search over the whole JSON text. When the key is absent the
        // result falls back to "0", and on a JSONException the previously cached value is returned
        // unchanged.
        if (jsonObject.toString().contains("videowidth")) {
            try {
                defultW = jsonObject.getString("videowidth");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            defultW = "0";
        }
        return defultW;
    }

    private static String getDefultVideoProfileHeight() {
        if (jsonObject.toString().contains("videoheight")) {
            try {
                defultH = jsonObject.getString("videoheight");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            defultH = "0";
        }
        return defultH;
    }

    /**
     * There are three tiers: progress up to 6 asks for 320x240 at 15 fps, 7 to 12 asks for 160x120
     * at 10 fps, and anything above 12 asks for 80x60 at 10 fps. A tier is applied only if the
     * room's width or its height reaches that tier's size, and otherwise the current profile is
     * left alone. For example, progress 9 with a room width of 200 and height 100 passes because
     * 200 >= 160, so 160x120 is set.
     */
    public static void setVideoSize(int progress) {
        if (progress <= 6) {//高清
            if (Integer.parseInt(getDefultVideoProfileWidth()) >= 320 || Integer.parseInt(getDefultVideoProfileHeight()) >= 240) {
                videoProfile = new VideoProfile();
                videoProfile.width = 320;
                videoProfile.height = 240;
                videoProfile.maxfps = 15;
                TKRoomManager.getInstance().setVideoProfile(videoProfile);
            }
        } else {
            if (6 < progress && progress <= 12) {
                if (Integer.parseInt(getDefultVideoProfileWidth()) >= 160 || Integer.parseInt(getDefultVideoProfileHeight()) >= 120) {
                    videoProfile = new VideoProfile();
                    videoProfile.width = 160;
                    videoProfile.height = 120;
                    videoProfile.maxfps = 10;
                    TKRoomManager.getInstance().setVideoProfile(videoProfile);
                }
            } else {
                if (Integer.parseInt(getDefultVideoProfileWidth()) >= 80 || Integer.parseInt(getDefultVideoProfileHeight()) >= 60) {
                    videoProfile = new VideoProfile();
                    videoProfile.width = 80;
                    videoProfile.height = 60;
                    videoProfile.maxfps = 10;
                    TKRoomManager.getInstance().setVideoProfile(videoProfile);
                }
            }
        }
    }

    /**
     * Restores the room's configured dimensions at 15 fps. A room without the width and height
     * keys yields a 0x0 profile.
     */
    public static void setSelfVideoChangeDefult() {
        videoProfile = new VideoProfile();
        videoProfile.width = Integer.parseInt(getDefultVideoProfileWidth());
        videoProfile.height = Integer.parseInt(getDefultVideoProfileHeight());
        videoProfile.maxfps = 15;
        TKRoomManager.getInstance().setVideoProfile(videoProfile);
    }
}
