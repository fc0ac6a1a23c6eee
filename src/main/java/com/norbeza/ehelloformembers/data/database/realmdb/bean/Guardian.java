/*
 * Realm model for one guardian entry of a user profile, holding the guardian's name, identity and
 * mobile number. The identity is a link to a GuardianStatus row, not a copied name, and User
 * reaches its guardians through a RealmList of these rows.
 */
package com.norbeza.ehelloformembers.data.database.realmdb.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A guardian of the user. Keyed by order: 1 is the first guardian and 2 the second.
 */
public class Guardian extends RealmObject {

    /**
     * Because order is the primary key across the whole database, two guardians with the same
     * order can never exist as separate rows.
     */
    @PrimaryKey
    private Integer order;
    private String name;
    private GuardianStatus identity;
    private String mobile;

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GuardianStatus getIdentity() {
        return identity;
    }

    public void setIdentity(GuardianStatus identity) {
        this.identity = identity;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
