/*
 * Holds one class booking as the server sends it: order id, class type, book title and image,
 * start and end times, study goal, e-book links, class link, room id, live tool code and status.
 * Times are kept as text in the sample's form, such as "02月25,2019 15:30:00", so any time
 * arithmetic must first parse that exact pattern. It only stores values and does no checking.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

public class ClassOrderBean {


    /**
     * classorderid : 64908
     * classtype : 5
     * booktitle : Hello! Spider-Man
     * bookimg : 教材图片链接
     * starttime : 02月25,2019 15:30:00
     * endtime : 02月25,2019 16:30:00
     * studyGoal : 学生已完成Unit 3复习，现正进入下一个Unit - Unit 4的学习。主题为
     * 巩固练习。
     * stu_book : V1_student book
     * stu_book_c : 课堂学生电子书（不含音频）
     * url : 上课链接
     * roomid : fed6251414
     * classTool : 1595
     * status : 0
     */

    private String classorderid;
    /**
     * classtype is text, "5" in the sample, which equals
     * CourseTypeConstants.COURSE_TYPE_DISPERSAL_APPOINT_ONLINE_CLASS once parsed to int.
     */
    private String classtype;
    private String booktitle;
    private String bookimg;
    private String starttime;
    private String endtime;
    private String studyGoal;
    private String stu_book;
    private String stu_book_c;
    private String url;
    private String roomid;
    /**
     * classTool is an int, so it compares directly with LiveToolConstants; the sample's 1595
     * equals LIVE_TOOL_BJY, while CourseInfoBean keeps its tool as a String.
     */
    private int classTool;
    /**
     * status is 0 in the sample, the same value an absent field reads as, so the two cannot be
     * told apart.
     */
    private int status;

    public String getClassorderid() {
        return classorderid;
    }

    public void setClassorderid(String classorderid) {
        this.classorderid = classorderid;
    }

    public String getClasstype() {
        return classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }

    public String getBooktitle() {
        return booktitle;
    }

    public void setBooktitle(String booktitle) {
        this.booktitle = booktitle;
    }

    public String getBookimg() {
        return bookimg;
    }

    public void setBookimg(String bookimg) {
        this.bookimg = bookimg;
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

    public String getStudyGoal() {
        return studyGoal;
    }

    public void setStudyGoal(String studyGoal) {
        this.studyGoal = studyGoal;
    }

    public String getStu_book() {
        return stu_book;
    }

    public void setStu_book(String stu_book) {
        this.stu_book = stu_book;
    }

    public String getStu_book_c() {
        return stu_book_c;
    }

    public void setStu_book_c(String stu_book_c) {
        this.stu_book_c = stu_book_c;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public int getClassTool() {
        return classTool;
    }

    public void setClassTool(int classTool) {
        this.classTool = classTool;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
