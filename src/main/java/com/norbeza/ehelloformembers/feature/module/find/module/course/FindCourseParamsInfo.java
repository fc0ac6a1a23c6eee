package com.norbeza.ehelloformembers.feature.module.find.module.course;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Parameters for refreshing the member info on the course page.
 */
public class FindCourseParamsInfo extends BaseParamsInfo {

    /**
     * The only parameter of the refresh request.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
