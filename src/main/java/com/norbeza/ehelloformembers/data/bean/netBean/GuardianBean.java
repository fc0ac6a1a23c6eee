package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * A guardian of the member; order 1 is the first guardian and 2 the second.
 */
public class GuardianBean {

    /**
     * Boxed, so a guardian sent without order gives null; unboxing that null throws.
     */
    private Integer order;
    private String name;
    /**
     * Null when the response carries no identity.
     */
    private GuardianStatusBean identity;
    private String mobile;

    public Integer getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public GuardianStatusBean getIdentity() {
        return identity;
    }

    public String getMobile() {
        return mobile;
    }
}
