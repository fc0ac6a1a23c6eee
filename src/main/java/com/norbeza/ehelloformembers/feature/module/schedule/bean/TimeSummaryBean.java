/*
 * Response model of the schedule grid's time rows. A reply code and a data object nest a summary,
 * and the summary's list of time descriptions gives each row an id and start time text. Reading it
 * goes data, then summary, then timeDescs.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.bean;

import java.util.List;

/**
 * Time rows of the schedule grid; code 200 is success.
 */
public class TimeSummaryBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SummaryBean summary;

        public SummaryBean getSummary() {
            return summary;
        }

        public static class SummaryBean {

            private List<TimeDescsBean> timeDescs;

            public List<TimeDescsBean> getTimeDescs() {
                return timeDescs;
            }

            /**
             * One grid row: its id and start time text.
             */
            public static class TimeDescsBean {

                /**
                 * Matched against a slot's time id to find the grid row the slot belongs to.
                 */
                private String id;
                private String startTime;

                public String getId() {
                    return id;
                }

                public String getStartTime() {
                    return startTime;
                }
            }
        }
    }
}
