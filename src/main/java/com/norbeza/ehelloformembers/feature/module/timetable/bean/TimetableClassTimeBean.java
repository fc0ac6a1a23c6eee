package com.norbeza.ehelloformembers.feature.module.timetable.bean;

import com.norbeza.ehelloformembers.data.bean.netBean.CourseIntervalBean;

/**
 * Reply of order/get-course-interval with the bookable time range; code 200 is success.
 */
public class TimetableClassTimeBean {

    private int code;
    private String msg;
    /**
     * Null when the reply leaves the range out, so check it as well as code before reading it.
     */
    private CourseIntervalBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CourseIntervalBean getData() {
        return data;
    }
}
