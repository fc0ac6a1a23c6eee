/*
 * Pairs an int position with a shipPlansid string in one mutable holder. The constructor sets both
 * fields, and each setter replaces one of them without checking its value.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.bean;

public class PositionBean {
    private int position;
    private String shipPlansid;

    public PositionBean(int position, String shipPlansid) {
        this.position = position;
        this.shipPlansid = shipPlansid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getShipPlansid() {
        return shipPlansid;
    }

    public void setShipPlansid(String shipPlansid) {
        this.shipPlansid = shipPlansid;
    }
}
