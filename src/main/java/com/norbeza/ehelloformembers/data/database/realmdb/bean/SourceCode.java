/*
 * Realm model for the agent a user is bound to, with the agent's company and real name; User
 * points to it through its sourceCode link.
 */
package com.norbeza.ehelloformembers.data.database.realmdb.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Agent the user bound through an invitation code.
 */
public class SourceCode extends RealmObject {

    /**
     * As the primary key, agentId keeps one row per agent, so users bound to the same agent link
     * to that single row.
     */
    @PrimaryKey
    private int agentId;
    private String company;
    private String realName;

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
