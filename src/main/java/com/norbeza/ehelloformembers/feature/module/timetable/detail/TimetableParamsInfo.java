/*
 * Holds the values a timetable request reads: the session token, the start and end of the asked
 * range, and an order id. Accessors only store and return fields; nothing is checked or converted,
 * so any field that is never set stays null.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Timetable request parameters; see TimetableModel for the request types. Times are seconds
 * timestamp strings.
 */
public class TimetableParamsInfo extends BaseParamsInfo {

    private String token;
    private String startTime;
    private String endTime;
    private String orderId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderId() {
        return orderId;
    }
}
