package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Teacher of a course (CourseInfoBean.teacher). The app reads none of its fields.
 */
public class TeacherBean {
}
