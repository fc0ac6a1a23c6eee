package com.classroomsdk.common;

import com.talkcloud.room.TKRoomManager;

/**
 * Stand-in for the live-class SDK's RoomControler (not served here): the room's switches, read from
 * the "chairmancontrol" string of the room's properties (one character per switch, '1' on).
 */
public class RoomControler {

    /** Positions of the switches in chairmancontrol. */
    static final int FULL_SCREEN_VIDEO = 22;
    static final int REMOTE_VIDEO_MIRROR = 44;

    public static boolean isFullScreenVideo() {
        return isOn(FULL_SCREEN_VIDEO);
    }

    public static boolean isRemoteVideoMirror() {
        return isOn(REMOTE_VIDEO_MIRROR);
    }

    static boolean isOn(int position) {
        String control = TKRoomManager.getInstance().getRoomProperties().optString("chairmancontrol");
        return control.length() > position && control.charAt(position) == '1';
    }
}
