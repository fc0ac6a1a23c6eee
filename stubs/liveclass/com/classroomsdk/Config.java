package com.classroomsdk;

/**
 * Stand-in for the live-class SDK's Config (not served here): the URL schemes the room's web and
 * file servers are reached with.
 */
public class Config {

    public static final String REQUEST_HEADER = "http://";
    public static final String REQUEST_HEADERS = "https://";
}
