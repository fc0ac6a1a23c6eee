package com.talkcloud.media.entity;

/**
 * Stand-in for the live-class SDK's RtcStats (not served here): only named in observer signatures;
 * the stand-in room carries no media, so none is ever made.
 */
public class RtcStats {
}
