package com.talkcloud.room;

/**
 * Stand-in for the live-class SDK's VideoProfile (not served here): the size and frame rate the
 * local camera is published at.
 */
public class VideoProfile {

    public int width;
    public int height;
    public int maxfps;
}
