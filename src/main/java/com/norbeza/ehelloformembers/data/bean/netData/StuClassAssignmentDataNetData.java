/*
 * Carries a list of StuClassAssignmentBean entries next to a PagesBean; the two are set and read
 * independently, so nothing ties the list size to the paging values, and either stays null until
 * its setter is called.
 */
package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.PagesBean;
import com.norbeza.ehelloformembers.data.bean.netBean.StuClassAssignmentBean;

import java.util.List;

public class StuClassAssignmentDataNetData {
    private List<StuClassAssignmentBean> stuClassAssignment;
    private PagesBean pages;

    public List<StuClassAssignmentBean> getStuClassAssignment() {
        return stuClassAssignment;
    }

    public void setStuClassAssignment(List<StuClassAssignmentBean> stuClassAssignment) {
        this.stuClassAssignment = stuClassAssignment;
    }

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }
}
