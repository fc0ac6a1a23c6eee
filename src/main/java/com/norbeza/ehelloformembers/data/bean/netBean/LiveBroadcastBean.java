/*
 * Read-only holder with getters only; string fields read null and ints 0 when unset, so a missing
 * userRole reads as the teacher value.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Live room connection data from get-room-info.
 */
public class LiveBroadcastBean {

    private String host;
    /**
     * A missing port likewise reads 0.
     */
    private int port;
    private String roomId;
    private String enterCode;
    /**
     * 0 teacher, 1 assistant, 2 student, 4 hidden user.
     */
    private int userRole;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public int getUserRole() {
        return userRole;
    }
}
