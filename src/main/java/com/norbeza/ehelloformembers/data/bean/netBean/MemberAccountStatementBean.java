package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Order statement created for a trial lesson; its id is the order number used for payment.
 */
public class MemberAccountStatementBean {

    /**
     * A string, so order numbers keep any leading zeros or letters.
     */
    private String id;

    public String getId() {
        return id;
    }
}
