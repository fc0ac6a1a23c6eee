package com.zalnotra.room;

/** The room being joined, as the host asked for it (RoomClient.joinRoom). */
public class RoomVariable {

    /** The room's web server and its port. */
    public static String host = "";
    /**
     * Port 443 selects Config.REQUEST_HEADERS when RoomClient builds the checkroom address.
     */
    public static int port = 443;
    public static String serial = "";
    public static String nickname = "";
    public static String userid = "";
    public static int userrole = 2;
}
