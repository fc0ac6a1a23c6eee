package com.talkcloud.room;

/**
 * Stand-in for the live-class SDK's TkAudioStatsReport (not served here): only named in observer signatures;
 * the stand-in room carries no media, so no report is ever made.
 */
public class TkAudioStatsReport {
}
