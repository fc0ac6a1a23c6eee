package com.talkcloud.room.entity;

/**
 * Stand-in for the live-class SDK's TK_RECORD_STATE (not served here): only named in an observer
 * signature; the stand-in room is never recorded.
 */
public enum TK_RECORD_STATE {
}
