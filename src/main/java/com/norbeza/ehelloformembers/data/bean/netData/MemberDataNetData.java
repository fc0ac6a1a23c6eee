package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;

/**
 * Holds the member bean, which may be null.
 */
public class MemberDataNetData {

    private MemberBean member;

    /**
     * Callers must null-check the member before reading it.
     */
    public MemberBean getMember() {
        return member;
    }
}
