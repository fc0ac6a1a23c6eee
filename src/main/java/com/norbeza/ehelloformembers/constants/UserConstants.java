package com.norbeza.ehelloformembers.constants;

/**
 * 描述：用户数据常量
 */

public class UserConstants {

    //用户昵称
    public static final String PREF_USER_NICKNAME = "PREF_user_nickname";
    //用户身份类型,对应GuardianStatusBean的key
    public static final String PREF_USER_IDENTITY_TYPE = "PREF_user_identity_type";
    //用户是否付费用户
    public static final String PREF_USER_IS_PAYING_CUSTOMER = "PREF_user_is_paying_customer";
    //成员登录名
    public static final String PREF_MEMBER_USERNAME = "PREF_member_username";
    //是否子账号
    public static final String PREF_MEMBER_IS_CHILD = "PREF_member_is_child";
    //父账号登录名
    public static final String PREF_PARENT_USERNAME = "PREF_parent_username";
    //老师登录名
    public static final String PREF_TEACHER_USERNAME = "PREF_teacher_username";
    //密码
    public static final String PREF_PASSWORD = "PREF_password";
    //最后一次登录用户名
    public static final String PREF_LATEST_USERNAME = "PREF_latest_username";
    //是否自动登录
    public static final String PREF_AUTO_LOGIN = "PREF_auto_login";

    //成员是否已完善代理ID
    public static final String PREF_MEMBER_IS_COMPLETE_AGENT_ID ="PREF_member_is_complete_agent_id";

    //用户是否第一次弹框代理推荐码
    public static final String PREF_MEMBER_AGENT_ID_IS_NOT_POP ="PREF_member_agent_id_is_not_pop";
}
