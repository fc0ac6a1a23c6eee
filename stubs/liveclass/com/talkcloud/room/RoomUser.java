package com.talkcloud.room;

import java.util.HashMap;

/**
 * Stand-in for the live-class SDK's RoomUser (not served here): a user in the room.
 */
public class RoomUser {

    public String peerId;
    public String nickName;
    /** 0 teacher, 1 assistant, 2 student, 4 hidden user. */
    public int role;
    /** The user's room properties (raisehand, inblacklist, ...), changed through changeUserProperty. */
    public HashMap<String, Object> properties = new HashMap<>();
    /** 0 off stage, 1 audio, 2 video, 3 audio and video, 4 both off on stage. */
    public int publishState;
    public boolean canDraw;
    public boolean disablevideo;
    public boolean hasVideo = true;

    public int getPublishState() {
        return publishState;
    }
}
