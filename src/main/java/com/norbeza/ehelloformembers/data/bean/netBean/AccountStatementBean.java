/*
 * Holds one page of account statement entries together with its paging data, in the shape of the
 * JSON sample below.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

public class AccountStatementBean {
    /**
     * data : [{"money":"2360.10","changemoney":"-200","studyeggs":2362,"changeeggs":2.0,"description":"补课课程：6月26日上课2小时减2小时","created_at":"07月01,2018 17:55:51"},{"money":"2560.10","changemoney":"2560.10","studyeggs":0,"changeeggs":0.0,"description":"您在 06月25,2018充值的课时到账","created_at":"06月25,2018 14:23:19"}]
     * pages : {"total":29,"page":1,"limit":2}
     */

    private PagesBean pages;
    /**
     * Each element is one entry of the sample's data array; with the sample's total of 29 and
     * limit of 2, listing every entry takes 15 pages, since 29 / 2 rounds up to 15.
     */
    private List<AccountStatementDataBean> data;

    public List<AccountStatementDataBean> getData() {
        return data;
    }

    public void setData(List<AccountStatementDataBean> data) {
        this.data = data;
    }

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

}
