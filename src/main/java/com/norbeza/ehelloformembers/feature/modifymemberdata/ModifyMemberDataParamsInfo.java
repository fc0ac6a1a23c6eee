/*
 * Carries the values of one member data change as a mutable bean that callers fill through setters
 * and then pass on as BaseParamsInfo. Every field starts null. Each getter returns exactly what
 * its setter last stored, with no checks, trimming or conversion. Any format for birthday, ids,
 * mobile or the guardians text is therefore up to whoever fills the bean.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Fields of a member data change (stu_v1/user/edit). Empty fields are not sent.
 */
public class ModifyMemberDataParamsInfo extends BaseParamsInfo {

    /**
     * Login token of the member, kept exactly as the caller gives it.
     */
    private String token;
    /**
     * Page the change comes from, such as 3 for the text input page.
     */
    private Integer target;
    /**
     * "1" male, "2" female.
     */
    private String gender;
    /**
     * Held as a plain string; no date format is enforced here, so the caller decides how the
     * birthday is written.
     */
    private String birthday;
    private String fullName;
    private String nickname;
    private String mobile;
    private String qq;
    private String wxNumber;
    private String skype;
    private String email;
    /**
     * Education and grade ids are stored as strings, so nothing here parses them or checks that
     * they are numbers.
     */
    private String eduId;
    private String gradeId;
    private String schoolName;
    /**
     * Server path of the uploaded avatar.
     */
    private String avatar;
    /**
     * Stored as given; this bean applies no default when the value stays null.
     */
    private String agentId;
    /**
     * Guardians as a JSON array string.
     */
    private String guardians;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getTarget() {
        return target;
    }

    /**
     * Integer rather than int lets the page stay null when the caller never sets it, whereas a
     * primitive field would read as 0.
     */
    public void setTarget(Integer target) {
        this.target = target;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEduId() {
        return eduId;
    }

    public void setEduId(String eduId) {
        this.eduId = eduId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getGuardians() {
        return guardians;
    }

    /**
     * The text is stored as is, so a malformed array string is not caught at this point.
     */
    public void setGuardians(String guardians) {
        this.guardians = guardians;
    }
}
