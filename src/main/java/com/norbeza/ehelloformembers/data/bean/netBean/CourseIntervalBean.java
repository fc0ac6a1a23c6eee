/*
 * Holds the start and end time of a make-up class as two strings, with no parsing or ordering
 * check.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * description：忠于课堂 补课时间 Bean类
 */

public class CourseIntervalBean {
    //课程开始时间
    private String orderStartTime;
    //课程结束时间
    private String orderLastTime;

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    /**
     * Returns null until setOrderLastTime has been called.
     */
    public String getOrderLastTime() {
        return orderLastTime;
    }

    public void setOrderLastTime(String orderLastTime) {
        this.orderLastTime = orderLastTime;
    }
}
