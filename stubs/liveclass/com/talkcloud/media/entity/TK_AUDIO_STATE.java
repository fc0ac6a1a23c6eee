package com.talkcloud.media.entity;

/**
 * Stand-in for the live-class SDK's TK_AUDIO_STATE (not served here): only named in observer signatures;
 * the stand-in room carries no media, so no state is ever reported.
 */
public enum TK_AUDIO_STATE {
}
