package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean;

import java.io.Serializable;

/**
 * Sticky event with the coupon picked on the coupon page; also passed on in a Bundle.
 */
public class CouponEventBus implements Serializable {

    /**
     * Holds only the id, value and condition of the picked coupon. Nothing else about the coupon
     * is carried.
     */
    private int id;
    private int value;
    private int condition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }
}
