/*
 * Read-only profile snapshot with getters only; degree and guardians nest the shared DegreeBean
 * and GuardianBean types, so the same shapes also appear inside MemberBean.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

/**
 * Latest member record from refresh-user-info. isFill 0 means the profile is complete.
 */
public class FetchMemberInfoBean {

    private String fullName;
    private String nickname;
    /**
     * Gender int code; an unset value reads 0.
     */
    private int gender;
    /**
     * "0-0-0" or empty when not set.
     */
    private String birthday;
    private String schoolName;
    private DegreeBean degree;
    /**
     * Null, not empty, when unset, so callers must check before iterating.
     */
    private List<GuardianBean> guardians;
    /**
     * An unset value also reads 0, the complete state.
     */
    private int isFill;

    public String getFullName() {
        return fullName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public DegreeBean getDegree() {
        return degree;
    }

    public List<GuardianBean> getGuardians() {
        return guardians;
    }

    public int getIsFill() {
        return isFill;
    }
}
