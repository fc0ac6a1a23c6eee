package com.norbeza.ehelloformembers.feature.module.timetable.bean;

import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;

import java.util.List;

/**
 * Reply of order/get-order-list with the classes in the asked range; code 200 is success.
 */
public class TimetableClassListBean {

    private int code;
    private String msg;
    /**
     * Null when the reply leaves the list out, so check it as well as code before iterating.
     */
    private List<ClassOrderBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ClassOrderBean> getData() {
        return data;
    }
}
