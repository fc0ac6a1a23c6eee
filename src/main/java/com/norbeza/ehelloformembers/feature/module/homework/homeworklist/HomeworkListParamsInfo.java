package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Homework list request parameters; paging is sent only when both page values are set.
 */
public class HomeworkListParamsInfo extends BaseParamsInfo {

    private String token;
    /**
     * Both paging values are strings, so callers convert numbers themselves.
     */
    private String pageSize;
    /**
     * Sent only when pageSize is also set.
     */
    private String p;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
