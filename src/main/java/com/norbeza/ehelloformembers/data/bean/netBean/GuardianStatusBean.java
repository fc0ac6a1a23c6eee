package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Guardian identity, such as father or mother.
 */
public class GuardianStatusBean {

    /**
     * 0 when the response leaves it out.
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
