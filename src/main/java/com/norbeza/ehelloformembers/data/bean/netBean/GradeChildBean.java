package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * A grade under an education level of the app config.
 */
public class GradeChildBean {

    /**
     * 0 when the config leaves it out.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
