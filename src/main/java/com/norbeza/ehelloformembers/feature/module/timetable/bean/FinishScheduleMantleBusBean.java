package com.norbeza.ehelloformembers.feature.module.timetable.bean;

/**
 * Sticky event posted when the class join failure dialog is confirmed.
 */
public class FinishScheduleMantleBusBean {

    /**
     * Starts false until setMantle is called.
     */
    private boolean mantle;

    public boolean getMantle() {
        return mantle;
    }

    public void setMantle(boolean mantle) {
        this.mantle = mantle;
    }
}
