package com.norbeza.ehelloformembers.feature.module.schedule.bean;

import java.util.List;

/**
 * Reply of the schedule requests (latest schedule, detail, join, change and drop ship plans);
 * code 200 is success.
 */
public class SchedulesBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the member has no schedule.
         */
        private ScheduleBean schedule;

        /**
         * Test for null before reading any field. A member without a schedule gets no round.
         */
        public ScheduleBean getSchedule() {
            return schedule;
        }

        /**
         * A schedule round. deadline is a seconds timestamp; the member picks at least minShipsNum
         * ship plans before it.
         */
        public static class ScheduleBean {

            private String id;
            private int status;
            private int deadline;
            /**
             * With minShipsNum 3, picking 2 ship plans before the deadline is not enough.
             */
            private int minShipsNum;
            private int checkNum;
            private List<ShipPlansBean> shipPlans;
            /**
             * Carries no id, so nothing in this class ties it to an entry of shipPlans.
             */
            private FinishShipPlanBean finishShipPlan;

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public int getDeadline() {
                return deadline;
            }

            public int getMinShipsNum() {
                return minShipsNum;
            }

            public int getCheckNum() {
                return checkNum;
            }

            public List<ShipPlansBean> getShipPlans() {
                return shipPlans;
            }

            public FinishShipPlanBean getFinishShipPlan() {
                return finishShipPlan;
            }

            /**
             * A group of weekly time slots the member can pick; checkStatus 1 means picked.
             */
            public static class ShipPlansBean {

                private String id;
                private int checkStatus;
                private int studentNum;
                /**
                 * One plan can fill several cells of the grid, one for each slot.
                 */
                private List<TimePlansBeanX> timePlans;

                public String getId() {
                    return id;
                }

                public int getCheckStatus() {
                    return checkStatus;
                }

                public int getStudentNum() {
                    return studentNum;
                }

                public List<TimePlansBeanX> getTimePlans() {
                    return timePlans;
                }

                /**
                 * A slot: week id is the grid column (1 to 7), time id matches a time summary row.
                 */
                public static class TimePlansBeanX {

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
                         * Text such as "3" for column 3. Parse it to an int before using it as a
                         * column index.
                         */
                        private String id;

                        public String getId() {
                            return id;
                        }
                    }

                    public static class TimeBean {

                        /**
                         * Matched as text against TimeDescsBean ids, so both sides must use the
                         * same form.
                         */
                        private String id;

                        public String getId() {
                            return id;
                        }
                    }
                }
            }

            /**
             * The ship plan the schedule settled on.
             */
            public static class FinishShipPlanBean {

                private int checkStatus;
                private int studentNum;

                public int getCheckStatus() {
                    return checkStatus;
                }

                public int getStudentNum() {
                    return studentNum;
                }
            }
        }
    }
}
