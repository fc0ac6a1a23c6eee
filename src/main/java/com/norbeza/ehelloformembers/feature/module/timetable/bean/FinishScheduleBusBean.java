package com.norbeza.ehelloformembers.feature.module.timetable.bean;

/**
 * Sticky event telling whether finished schedules exist and whether the guide overlay is due.
 */
public class FinishScheduleBusBean {

    /**
     * Both start false, so a new event means no finished schedules and no overlay until set.
     */
    private boolean finish;
    private boolean upSpring;

    public boolean getFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean getUpSpring() {
        return upSpring;
    }

    public void setUpSpring(boolean upSpring) {
        this.upSpring = upSpring;
    }
}
