package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

/**
 * Education level from the app config, with its grades as children.
 */
public class GradeBean {

    private int id;
    private String name;
    /**
     * Null when the config sends no grades for this level; check before iterating.
     */
    private List<GradeChildBean> child;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GradeChildBean> getChild() {
        return child;
    }
}
