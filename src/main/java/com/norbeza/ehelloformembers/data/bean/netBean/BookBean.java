/*
 * Holds one textbook record as the server sends it: id and titles, a level, tag ids, descriptions,
 * keywords, and links to student and teacher e-books, audio and video. Field names follow the JSON
 * keys in the sample, underscores included, and the getters and setters use the same names, such
 * as getStu_book_c. Several fields come in parallel sets with the suffixes _b, _c and _d; the
 * sample describes the _c and _d student books as non-regular-class forms with and without
 * answers. It only stores values, and CourseInfoBean holds one as its book.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

public class BookBean {
    /**
     * id : 8040
     * title : Hello! Spider-Man
     * title_en : Hello! Spider-Man
     * img : 图片链接
     * level : 1
     * tag : 4036,4037,4033
     * info : 1
     * description : 描述1
     * description_b : 描述2
     * description_c : 描述3
     * description_d : 描述4
     * hover :
     * keywords : 开学季,生活,我是谁,自我介绍,个人资料
     * stu_book : 学生电子书
     * stu_book_b : 学生电子书
     * stu_book_c : 学生电子书（非常规课用/含答案）
     * stu_book_d : 学生电子书（非常规课用/不含答案）
     * stu_book_audio : 学生电子书音频
     * teacher_book : 老师电子书
     * teacher_book_b : 老师电子书
     * teacher_book_c : 老师电子书（非常规课用）
     * teacher_book_d : 老师电子书
     * stu_book_audio_homework : 作业模块音频
     * video : 视频
     */

    private String id;
    private String title;
    private String title_en;
    private String img;
    /**
     * level is text, "1" in the sample, so any numeric comparison needs parsing first.
     */
    private String level;
    /**
     * tag packs several ids into one comma-separated string; splitting "4036,4037,4033" on commas
     * gives three ids.
     */
    private String tag;
    /**
     * info is the only int field here, so an absent value reads as 0 rather than null.
     */
    private int info;
    private String description;
    private String description_b;
    private String description_c;
    private String description_d;
    /**
     * hover is an empty string in the sample, so callers may get "" as well as null.
     */
    private String hover;
    /**
     * keywords are comma-separated like tag; the sample splits into five words.
     */
    private String keywords;
    private String stu_book;
    private String stu_book_b;
    private String stu_book_c;
    private String stu_book_d;
    private String stu_book_audio;
    private String teacher_book;
    private String teacher_book_b;
    private String teacher_book_c;
    private String teacher_book_d;
    private String stu_book_audio_homework;
    private String video;

    public String getId() {
        return id;
    }

    /**
     * setId takes a String although the sample id 8040 is a number, so ids compare as text: "8040"
     * and "08040" are different.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the raw joined string; no splitting or trimming is done here.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_b() {
        return description_b;
    }

    public void setDescription_b(String description_b) {
        this.description_b = description_b;
    }

    public String getDescription_c() {
        return description_c;
    }

    public void setDescription_c(String description_c) {
        this.description_c = description_c;
    }

    public String getDescription_d() {
        return description_d;
    }

    public void setDescription_d(String description_d) {
        this.description_d = description_d;
    }

    public String getHover() {
        return hover;
    }

    public void setHover(String hover) {
        this.hover = hover;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getStu_book() {
        return stu_book;
    }

    public void setStu_book(String stu_book) {
        this.stu_book = stu_book;
    }

    public String getStu_book_b() {
        return stu_book_b;
    }

    public void setStu_book_b(String stu_book_b) {
        this.stu_book_b = stu_book_b;
    }

    public String getStu_book_c() {
        return stu_book_c;
    }

    public void setStu_book_c(String stu_book_c) {
        this.stu_book_c = stu_book_c;
    }

    public String getStu_book_d() {
        return stu_book_d;
    }

    public void setStu_book_d(String stu_book_d) {
        this.stu_book_d = stu_book_d;
    }

    public String getStu_book_audio() {
        return stu_book_audio;
    }

    public void setStu_book_audio(String stu_book_audio) {
        this.stu_book_audio = stu_book_audio;
    }

    public String getTeacher_book() {
        return teacher_book;
    }

    public void setTeacher_book(String teacher_book) {
        this.teacher_book = teacher_book;
    }

    public String getTeacher_book_b() {
        return teacher_book_b;
    }

    public void setTeacher_book_b(String teacher_book_b) {
        this.teacher_book_b = teacher_book_b;
    }

    public String getTeacher_book_c() {
        return teacher_book_c;
    }

    public void setTeacher_book_c(String teacher_book_c) {
        this.teacher_book_c = teacher_book_c;
    }

    public String getTeacher_book_d() {
        return teacher_book_d;
    }

    public void setTeacher_book_d(String teacher_book_d) {
        this.teacher_book_d = teacher_book_d;
    }

    public String getStu_book_audio_homework() {
        return stu_book_audio_homework;
    }

    public void setStu_book_audio_homework(String stu_book_audio_homework) {
        this.stu_book_audio_homework = stu_book_audio_homework;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
