/*
 * Read-only member record with getters only; top-level fields hold identity, token and flags,
 * while memberDetail carries contact and degree data and memberChild carries child birthday,
 * school and guardians. The nested types reuse DegreeBean and GuardianBean, the same shapes as in
 * FetchMemberInfoBean.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

/**
 * Member returned by login, register and password requests. isFill 0 means the profile is
 * complete; the review flags tell whether a name or face change is still under review.
 */
public class MemberBean {

    /**
     * The id is a String here, while the ids in DegreeBean and SourceCodeBean are ints.
     */
    private String id;
    private String username;
    private String token;
    private String nickname;
    private String fullName;
    private String mobile;
    private String email;
    /**
     * Unset reads 0, the complete state.
     */
    private int isFill;
    /**
     * isChild and paymentStatus are int codes whose unset value is 0.
     */
    private int isChild;
    private int paymentStatus;
    /**
     * The boolean review flags read false when unset, meaning no review is pending.
     */
    private boolean isNicknameReview;
    private boolean isFullnameReview;
    private boolean isFaceReview;
    /**
     * Both nested objects read null when unset, so callers must null-check them before reading
     * their fields.
     */
    private MemberDetailBean memberDetail;
    private MemberChildBean memberChild;
    /**
     * Null until the member has bound an invitation code.
     */
    private SourceCodeBean sourceCode;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public int getIsFill() {
        return isFill;
    }

    public int getIsChild() {
        return isChild;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public boolean getIsNicknameReview() {
        return isNicknameReview;
    }

    public boolean getIsFullnameReview() {
        return isFullnameReview;
    }

    public boolean getIsFaceReview() {
        return isFaceReview;
    }

    public MemberDetailBean getMemberDetail() {
        return memberDetail;
    }

    public MemberChildBean getMemberChild() {
        return memberChild;
    }

    public SourceCodeBean getSourceCode() {
        return sourceCode;
    }

    /**
     * Contact and profile details: avatar, gender code, messaging handles and degree.
     */
    public static class MemberDetailBean {

        private String avatar;
        /**
         * Gender int code, 0 when unset.
         */
        private int gender;
        private String qq;
        private String wxNumber;
        private String skype;
        /**
         * Same DegreeBean type as FetchMemberInfoBean.degree.
         */
        private DegreeBean degree;

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getQq() {
            return qq;
        }

        public String getWxNumber() {
            return wxNumber;
        }

        public String getSkype() {
            return skype;
        }

        public DegreeBean getDegree() {
            return degree;
        }
    }

    /**
     * Child profile data: the same birthday, school and guardians fields that FetchMemberInfoBean
     * holds at its top level.
     */
    public static class MemberChildBean {

        /**
         * "0-0-0" or empty when not set.
         */
        private String birthday;
        private String schoolName;
        /**
         * Null, not empty, when unset.
         */
        private List<GuardianBean> guardians;

        public String getBirthday() {
            return birthday;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public List<GuardianBean> getGuardians() {
            return guardians;
        }
    }
}
