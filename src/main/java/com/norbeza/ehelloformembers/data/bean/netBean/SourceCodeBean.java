/*
 * Read-only holder with getters and no setters; an unset agentId reads 0, and company and realName
 * read null.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Agent bound through an invitation code.
 */
public class SourceCodeBean {

    private int agentId;
    private String company;
    private String realName;

    public int getAgentId() {
        return agentId;
    }

    public String getCompany() {
        return company;
    }

    public String getRealName() {
        return realName;
    }
}
