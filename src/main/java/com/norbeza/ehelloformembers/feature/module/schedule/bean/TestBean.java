package com.norbeza.ehelloformembers.feature.module.schedule.bean;

/**
 * A cell of the schedule grid. Id "-1" marks a cell without a ship plan.
 */
public class TestBean {

    /**
     * Ship plan id.
     */
    private String id;
    /**
     * The plan's checkStatus; 1 means picked.
     */
    private int ifChecked;
    private int position;
    private int status;
    /**
     * Local selection made by tapping the cell.
     */
    private boolean click;
    private int studentNum;

    public TestBean(String id, int ifChecked, int position, int status, boolean click,
                    int studentNum) {
        // An id of "-1" marks an empty cell. Compare ids with equals, not ==.
        this.id = id;
        this.ifChecked = ifChecked;
        this.position = position;
        this.status = status;
        // click and ifChecked are kept apart. A tap changes click only, while the plan's state
        // stays in ifChecked.
        this.click = click;
        this.studentNum = studentNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIfChecked() {
        return ifChecked;
    }

    public void setIfChecked(int ifChecked) {
        this.ifChecked = ifChecked;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
