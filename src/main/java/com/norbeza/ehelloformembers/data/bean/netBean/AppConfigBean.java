/*
 * Holds the app configuration sent by the server: links for the contract, the privacy policy,
 * assignment detail, teaching theory, the public service rules and the about page, plus lists of
 * identities, grades and class tools. It does no work of its own; each getter returns what its
 * setter stored, and anything never set stays null. The link fields cover the same topics as
 * preference keys in CommonConstants, such as PREF_TEACHING_THEORY_URL and
 * PREF_PRIVACY_PROTOCOL_URL.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

/**
 * description：App配置信息
 */

public class AppConfigBean {

    //合同
    private String contractLink;
    //隐私协议
    private String privacyLink;
    //作业评语弹框跳转链接
    private String classAssignmentDetail;
    //身份
    private List<GuardianStatusBean> guardianStatusList;
    //年级
    private List<GradeBean> gradeList;
    //课程工具
    private List<ClassToolBean> classTools;

    //授课理论
    private String teachingTheory;

    //公共服务规范
    private String publicService;

    //关于我们
    private String about;



    public String getContractLink() {
        return contractLink;
    }

    public void setContractLink(String contractLink) {
        this.contractLink = contractLink;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }

    public void setPrivacyLink(String privacyLink) {
        this.privacyLink = privacyLink;
    }

    public String getClassAssignmentDetail() {
        return classAssignmentDetail;
    }

    public void setClassAssignmentDetail(String classAssignmentDetail) {
        this.classAssignmentDetail = classAssignmentDetail;
    }

    /**
     * The list is returned as the same object, not a copy, so changes a caller makes to it show up
     * in this bean; UserConstants.PREF_USER_IDENTITY_TYPE stores a key of these entries, as its
     * comment says.
     */
    public List<GuardianStatusBean> getGuardianStatusList() {
        return guardianStatusList;
    }

    public void setGuardianStatusList(List<GuardianStatusBean> guardianStatusList) {
        this.guardianStatusList = guardianStatusList;
    }

    public List<GradeBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeBean> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * Each ClassToolBean keeps its tool as a String while LiveToolConstants codes are ints, so a
     * value must be parsed before it can be matched.
     */
    public List<ClassToolBean> getClassTools() {
        return classTools;
    }

    public void setClassTools(List<ClassToolBean> classTools) {
        this.classTools = classTools;
    }

    public String getTeachingTheory() {
        return teachingTheory;
    }

    public void setTeachingTheory(String teachingTheory) {
        this.teachingTheory = teachingTheory;
    }

    public String getPublicService() {
        return publicService;
    }

    public void setPublicService(String publicService) {
        this.publicService = publicService;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
