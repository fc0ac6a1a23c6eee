package com.norbeza.ehelloformembers.feature.module.schedule.bean;

/**
 * Reply to joining a finished schedule class; code 200 is success.
 */
public class JoinScheduleBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
