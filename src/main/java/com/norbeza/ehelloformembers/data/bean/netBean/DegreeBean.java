/*
 * Read-only holder with getters and no setters; each level and grade is an id paired with its
 * name, and unset ids read 0.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Education level and grade of a member.
 */
public class DegreeBean {

    private int eduId;
    private String eduName;
    private int gradeId;
    private String gradeName;

    public int getEduId() {
        return eduId;
    }

    public String getEduName() {
        return eduName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }
}
