package com.norbeza.ehelloformembers.feature.module.timetable.bean;

/**
 * Latest schedule message of a schedule, read from get-push-info.
 */
public class ContractPushDataNew {

    /**
     * Stays null unless the reply fills it, so check it before calling getMessage.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the schedule has no message.
         */
        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }

        /**
         * msgType is WAIT_CHECK, CLASS_JOIN_SUCC, CLASS_DISBAND or CLASS_JOIN_FAIL; isRead 0 means
         * unread.
         */
        public static class MessageBean {

            private String msgType;
            private String title;
            private String content;
            /**
             * An int, so it is never null; 0, the unread value, is also what an unset field holds.
             */
            private int isRead;

            public String getMsgType() {
                return msgType;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getIsRead() {
                return isRead;
            }
        }
    }
}
