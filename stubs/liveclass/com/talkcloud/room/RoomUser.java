package com.talkcloud.room;

/**
 * Stand-in for the live-class SDK's RoomUser (not served here): a user in the room.
 */
public class RoomUser {

    public String peerId;
    public String nickName;
    /** 0 teacher, 1 assistant, 2 student, 4 hidden user. */
    public int role;
}
