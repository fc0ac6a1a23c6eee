package com.zalnotra.room;

import org.json.JSONObject;

/** The room as its web server described it (checkroom's "room"). */
public class RoomInfo {

    private static RoomInfo mInstance;
    /**
     * Never null: it starts empty, and setRoom replaces null with an empty object, so each getter
     * returns its default instead of failing.
     */
    private JSONObject room = new JSONObject();

    public static synchronized RoomInfo getInstance() {
        if (mInstance == null) {
            mInstance = new RoomInfo();
        }
        return mInstance;
    }

    public void setRoom(JSONObject room) {
        this.room = room == null ? new JSONObject() : room;
    }

    public String getSerial() {
        return room.optString("serial");
    }

    public String getRoomName() {
        return room.optString("roomname");
    }

    /** See RoomClient's ROOM_TYPE_ values. */
    public int getRoomType() {
        // A missing roomtype reads as 0, which is ROOM_TYPE_ONE_TO_ONE.
        return room.optInt("roomtype");
    }

    public String getCompanyid() {
        return room.optString("companyid");
    }

    /** Switches of the room, one character each ('1' on). */
    public String getChairmancontrol() {
        return room.optString("chairmancontrol");
    }

    public String getHelpaddress() {
        return room.optString("helpaddress");
    }

    /** true: help opens from a bar in the room; false: from a floating button. */
    public boolean getHelpaType() {
        // A missing helptype reads as 0, so help opens from the floating button.
        return room.optInt("helptype") == 1;
    }

    /** The large class's live stream. */
    public String getLiveRtmp() {
        return room.optString("livertmp");
    }

    /** The teacher's picture's aspect beside the large class's video: height to width. */
    public int getHid_ratio() {
        // Without values from the room, the ratio is 3 to 4, height to width.
        return room.optInt("hid_ratio", 3);
    }

    public int getWid_ratio() {
        return room.optInt("wid_ratio", 4);
    }
}
