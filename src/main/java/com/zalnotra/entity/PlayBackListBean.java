package com.zalnotra.entity;

import java.util.ArrayList;

/** The room's recordings, as getmp4recordlist answers: {result, recordlist: [...]}. */
public class PlayBackListBean {

    private int result;
    /**
     * Filled only by parsing, and null when the answer has no recordlist.
     */
    private ArrayList<RecordlistBean> recordlist;

    public int getResult() {
        return result;
    }

    public ArrayList<RecordlistBean> getRecordlist() {
        return recordlist;
    }

    /** One recording; the play state (1 playing, 2 paused, other: not playing) is the list's own. */
    public static class RecordlistBean {

        /**
         * The names match the answer's keys, underscores included.
         */
        private String record_title;
        private String duration_text;
        private String https_playpath_mp4;
        /**
         * transient keeps it out of serialization, so each recording starts at 0, not playing.
         */
        private transient int playState;

        public String getRecord_title() {
            return record_title;
        }

        public String getDuration_text() {
            return duration_text;
        }

        public String getHttps_playpath_mp4() {
            return https_playpath_mp4;
        }

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int playState) {
            this.playState = playState;
        }
    }
}
