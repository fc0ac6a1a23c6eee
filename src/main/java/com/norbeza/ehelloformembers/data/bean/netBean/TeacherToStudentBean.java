/*
 * Pairs an int id with the teacher's evaluation text; the id defaults to 0 and the text to null
 * until set.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * 老师给学生打的分数bean
 */
public class TeacherToStudentBean {
    private int id;
    private String teachereval;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeachereval() {
        return teachereval;
    }

    public void setTeachereval(String teachereval) {
        this.teachereval = teachereval;
    }
}
