package com.zalnotra.entity;

import java.io.Serializable;

/** What the room's web server tells about a room (checkroom); the share part goes with a recording. */
public class CheckRoomBean {

    /**
     * Set only by parsing, and null when the answer has no share part. ShareBean is Serializable,
     * so it can go into an Intent or a Bundle.
     */
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    /** The page a recorded class is shared as. */
    public static class ShareBean implements Serializable {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
