/*
 * Response model of the finished schedule classes. It holds a reply code and a list of classes,
 * each with an id, name, status, deadline and weekly time plans. Each time plan names a week day
 * and gives start and end times as text. Every field is private and read through getters only.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.bean;

import java.util.List;

/**
 * Finished schedule classes the member may still join; code 200 is success.
 */
public class FinishScheduleBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A class; deadline is a seconds timestamp.
     */
    public static class DataBean {

        /**
         * The class id is a string, unlike the int ids of the package and coupon beans.
         */
        private String id;
        private String className;
        private int status;
        /**
         * The value is in seconds, so multiply by 1000 before passing it to Java time APIs that
         * expect milliseconds.
         */
        private int deadline;
        private List<TimePlanBean> timePlans;

        public String getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        public int getStatus() {
            return status;
        }

        public int getDeadline() {
            return deadline;
        }

        public List<TimePlanBean> getTimePlans() {
            return timePlans;
        }

        /**
         * A weekly slot of the class.
         */
        public static class TimePlanBean {

            private WeekBean week;
            private TimeBean time;

            public WeekBean getWeek() {
                return week;
            }

            public TimeBean getTime() {
                return time;
            }

            public static class WeekBean {

                /**
                 * Week day name, kept as display text rather than as an id.
                 */
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class TimeBean {

                /**
                 * Start and end times stay as text and are not parsed here.
                 */
                private String startTime;
                private String endTime;

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }
            }
        }
    }
}
