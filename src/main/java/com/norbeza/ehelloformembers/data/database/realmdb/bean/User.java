/*
 * Realm model of an account kept on the device: login credentials, profile and contact fields,
 * school level and grade, guardians and bound agent. The login name, not id, is the primary key,
 * so signing in again under the same name maps to one row. Education level and grade are stored as
 * copied id and name pairs, while guardians and the agent are links to rows of their own.
 */
package com.norbeza.ehelloformembers.data.database.realmdb.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user that has logged in on this device, keyed by login name. Members (roleType 0) also
 * keep their profile; other roles share id "0".
 */
public class User extends RealmObject {

    /**
     * Not the primary key and not unique across rows, so a user cannot be looked up reliably by
     * this value.
     */
    private String id;
    /**
     * Login name used as key.
     */
    @PrimaryKey
    private String name;
    private String password;
    private String nickName;
    private String fullName;
    private String mobile;
    private String email;
    /**
     * Avatar URL.
     */
    private String headPortrait;
    /**
     * 1 male, any other value female.
     */
    private int gender;
    private String qq;
    private String weChat;
    private String skype;
    /**
     * Like "2010-3-7"; empty when not set.
     */
    private String birthday;
    private String schoolName;
    /**
     * These ids and the eduName and gradeName fields beside them are separate copies, so changing
     * one does not change the other, and none of them links to an Education or Grade row.
     */
    private int eduId;
    private String eduName;
    private int gradeId;
    private String gradeName;
    /**
     * Guardian rows are keyed by order across the whole database, not per user, so two users that
     * each list a guardian with the same order point to the same row.
     */
    private RealmList<Guardian> guardians;
    /**
     * A link, so the agent's company and name live in the SourceCode row and are shared with every
     * user linked to the same agent id.
     */
    private SourceCode sourceCode;
    /**
     * Milliseconds of the last login; the login page sorts users by it.
     */
    private long loginTime;
    /**
     * 0 member, 1 parent, 2 teacher.
     */
    private int roleType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getEduId() {
        return eduId;
    }

    public void setEduId(int eduId) {
        this.eduId = eduId;
    }

    public String getEduName() {
        return eduName;
    }

    public void setEduName(String eduName) {
        this.eduName = eduName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public RealmList<Guardian> getGuardians() {
        return guardians;
    }

    public void setGuardians(RealmList<Guardian> guardians) {
        this.guardians = guardians;
    }

    public SourceCode getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(SourceCode sourceCode) {
        this.sourceCode = sourceCode;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
