package com.norbeza.ehelloformembers.feature.module.timetable.detail;

/**
 * Reply to the second confirmation of a schedule; code 200 is success.
 */
public class SecondConfirmScheduleBean {

    /**
     * Any code but 200 is a failure; msg then holds the reply's text.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
