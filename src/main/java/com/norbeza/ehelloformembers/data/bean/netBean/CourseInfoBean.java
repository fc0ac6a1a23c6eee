/*
 * Holds the full record of one course as the server sends it: ids, class type, tool, order and
 * class times, room, group form and status, plus nested teacher, book, evaluation and teacher
 * feedback objects. The nested parts are separate beans, so a caller goes through getBook() for
 * textbook links and getTeacher() for the teacher. Times are text in the sample's month-day,year
 * form, and classtool, qqskype, roomid and endtime are empty strings in the sample, so callers
 * must expect "" as well as null. It only stores and returns values.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

public class CourseInfoBean {

    /**
     * classorderid : 410115
     * classid : 410115
     * studentid : 459226
     * classtype : 1
     * classtool : 
     * ordertime : 11月29,2018 16:52:22
     * qqskype : 
     * roomid : 
     * groupclass : 1-1
     * starttime : 01月02,2019 15:25:00
     * endtime : 
     * status : 2
     * teacher : 老师信息，见TeacherBean
     * book : 教材信息，见BookBean
     * tostudenteval : [{"evalclass":1,"evalgoal":1,"evalrecall":1,"evalpr":1,"evalexercises":1,"evalcounsel":"1","evalfile":""}]
     * teachertostudent : {"folist":[],"recordlist":[{"homeworkaudio":"",""+"tooltales":"","voice":""}]}
     */

    private String classorderid;
    /**
     * classid equals classorderid in the sample, both 410115, but the two are kept as separate
     * fields.
     */
    private String classid;
    private String studentid;
    private String classtype;
    /**
     * classtool is a String here but an int named classTool in ClassOrderBean; Integer.parseInt
     * throws NumberFormatException on an empty value like the sample's, so check for "" before
     * parsing.
     */
    private String classtool;
    private String ordertime;
    private String qqskype;
    private String roomid;
    /**
     * groupclass is text such as "1-1" and is not split or parsed here.
     */
    private String groupclass;
    private String starttime;
    private String endtime;
    /**
     * status is 2 in the sample; an absent value reads as 0.
     */
    private int status;
    private TeacherBean teacher;
    private BookBean book;
    /**
     * A JSON array, as the sample shows.
     */
    private List<ToStudentEval> tostudenteval;
    /**
     * teachertostudent is a single object, not a list; in the sample it holds the arrays folist
     * and recordlist.
     */
    private TeacherToStudentBean teachertostudent;


    public String getClassorderid() {
        return classorderid;
    }

    public void setClassorderid(String classorderid) {
        this.classorderid = classorderid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getClasstype() {
        return classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }

    public String getClasstool() {
        return classtool;
    }

    public void setClasstool(String classtool) {
        this.classtool = classtool;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getQqskype() {
        return qqskype;
    }

    public void setQqskype(String qqskype) {
        this.qqskype = qqskype;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getGroupclass() {
        return groupclass;
    }

    public void setGroupclass(String groupclass) {
        this.groupclass = groupclass;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    /**
     * Returns the stored list itself, or null if it was never set; the sample has one element.
     */
    public List<ToStudentEval> getTostudenteval() {
        return tostudenteval;
    }

    public void setTostudenteval(List<ToStudentEval> tostudenteval) {
        this.tostudenteval = tostudenteval;
    }

    public TeacherToStudentBean getTeachertostudent() {
        return teachertostudent;
    }

    public void setTeachertostudent(TeacherToStudentBean teachertostudent) {
        this.teachertostudent = teachertostudent;
    }
}
