package com.norbeza.ehelloformembers.feature.module.timetable.bean;

import com.norbeza.ehelloformembers.data.bean.netBean.CourseInfoBean;

/**
 * Reply of order/get-order-info with the class details; code 200 is success.
 */
public class TimetableClassDetailedBean {

    private int code;
    private String msg;
    /**
     * Check code for 200 before reading; the field stays null when the reply leaves it out.
     */
    private CourseInfoBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CourseInfoBean getData() {
        return data;
    }
}
