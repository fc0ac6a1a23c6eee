package com.zalnotra.room;

/** The room's switches the kit reads, from the room's chairmancontrol string. */
public class RoomControler {

    static final int RELATED_BACKGROUND_COURSEWARE = 30;
    static final int NOT_CLOSE_VIDEO_PLAYER = 31;

    /** Whether the company's course library may be bound to this room. */
    public static boolean isRelatedBackgrounCourseware() {
        return isOn(RELATED_BACKGROUND_COURSEWARE);
    }

    /** Whether a shared video stays on its last frame when it ends. */
    public static boolean isNotCloseVideoPlayer() {
        return isOn(NOT_CLOSE_VIDEO_PLAYER);
    }

    static boolean isOn(int position) {
        String control = RoomInfo.getInstance().getChairmancontrol();
        // Positions count from 0. A shorter string reads as off, as does the empty one before any
        // room is set.
        return control.length() > position && control.charAt(position) == '1';
    }
}
