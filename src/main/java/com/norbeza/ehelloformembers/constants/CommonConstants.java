/*
 * Holds fixed values shared across the app: preference keys, push tag prefixes, client and device
 * names, and server-side codes for schedule status, live tools, course types, push messages, jump
 * actions and contract confirmation, with each code group in its own nested static class. Most
 * values stand for data the server sends, so changing one changes which received value it matches.
 * The only mutable shared state is ScheduleStatus.SCHEDULE_STATUS, which any code can read or
 * overwrite.
 */
package com.norbeza.ehelloformembers.constants;

/**
 * 描述：常用数据常量
 */

public class CommonConstants {
    public static final int MEDIUM_SPAN = 1000;
    //验证码间隔时间
    public static final int COUNT_DOWN_SIGN_COUNT = 60;
    //验证码注册标识
    public static final String CAPTCHA_REGISTER = "register";
    //验证码找回密码标识
    public static final String CAPTCHA_FORGET = "forget";
    //应用渠道标识
    public static final String CLIENT_NAME = "android_member_phone";
    //应用设备类型
    public static final String DEVICE_TYPE = "android";
    //双击按钮判断
    public static class isTime{
        private static final  int FAST_CLICK_DELAY_TIME = 1000; //快速点击的间隔
        private static long lastClickTime;
    }
    //关于我们
    public static final String PREF_ABOUT_NORBEZA_URL = "PREF_about_norbeza_url";
    //授课理论
    public static final String PREF_TEACHING_THEORY_URL = "PREF_teaching_theory_url";
    //公共服务规范
    public static final String PREF_PUBLIC_SERVICE_URL = "PREF_public_service_url";
    //听课工具
    public static final String PREF_CLASS_TOOLS = "PREF_class_tools";
    //隐私权协议
    public static final String PREF_PRIVACY_PROTOCOL_URL = "PREF_privacy_protocol_url";
    //服务协议
    public static final String PREF_CONTRACT_PROTOCOL_URL = "PREF_contract_protocol_url";
    //作业详情链接
    public static final String PREF_HOMEWORK_DETAIL_URL = "PREF_homework_detail_url";
    //推送标签
    public static final String PREF_PUSH_HOMEWORK_TAG="BUNDLE_push_homework_tag";
    //用户推送标签前缀
    public static final String PUSH_TAG_USER_PREFIX="user_";
    //作业推送标签前缀
    public static final String PUSH_TAG_HOMEWORK_PREFIX="tmp_ca_";

    //退出消息
    public static final int MSG_EXIT = 0;

    /**
     * SCHEDULE_STATUS is static but not final, so every reader shares one value and any writer
     * replaces it for all; it starts at -1, outside the 1 to 8 range of the named constants, so an
     * untouched value matches none of them.
     */
    public static class ScheduleStatus{
        //进义状态
        public static int SCHEDULE_STATUS=-1;
        public static final int SCHEDULE_STATUS_ONE=1;
        public static final int SCHEDULE_STATUS_TWO=2;
        public static final int SCHEDULE_STATUS_THREE=3;
        public static final int SCHEDULE_STATUS_FOUR=4;
        public static final int SCHEDULE_STATUS_FIVE=5;
        public static final int SCHEDULE_STATUS_SIX=6;
        public static final int SCHEDULE_STATUS_SEVEN=7;
        public static final int SCHEDULE_STATUS_EIGHT=8;
    }

    /**
     * 描述：听课工具常量
     */
    public static class LiveToolConstants {

        /**
         * -1 lies outside the tool codes below, and those codes are server ids rather than a
         * sequence, so each must be matched exactly and not by range.
         */
        public static final int LIVE_TOOL_INVALID = -1;//无效的数据
        public static final int LIVE_TOOL_G_LIVE = 788;//Glive直播
        public static final int LIVE_TOOL_QQ = 787;//QQ直播
        public static final int LIVE_TOOL_SKYPE = 786;//skype直播
        public static final int LIVE_TOOL_BJY = 1595;//BJY直播
        public static final int LIVE_TOOL_TKY = 2107;//TKY直播
    }

    /**
     * 描述：补课、课程类型
     */
    public static class CourseTypeConstants {
        //课程类型（后端提供课程类型）
        public static final int COURSE_TYPE_INVALID = -1;//无效的数据
        /**
         * ClassOrderBean and CourseInfoBean hold classtype as a String, so a value such as "5"
         * must be parsed to int before it can equal COURSE_TYPE_DISPERSAL_APPOINT_ONLINE_CLASS.
         */
        public static final int COURSE_TYPE_CONTINUOUSLY_APPOINT_CLASS = 1;//集中约课
        public static final int COURSE_TYPE_EXPERIENCE_CLASS = 2;//体验课
        public static final int COURSE_TYPE_DISPERSAL_APPOINT_CLASS = 3;//分散约课
        public static final int COURSE_TYPE_CONTINUOUSLY_APPOINT_ONLINE_CLASS = 4;//E定时定点课（集中约在线课程）
        public static final int COURSE_TYPE_DISPERSAL_APPOINT_ONLINE_CLASS = 5;//E随时随上课（分散约在线课程）
    }

    /**
     * 描述：推送消息类型常量
     */
    public static class PushTypeConstants {
        /**
         * Push types come in two forms, int codes and string codes; ContractPushData has an int
         * type and a String msgType, which match these two forms.
         */
        public static final int TYPE_PUSH_NEW_HOMEWORK = 0;//新作业通知
        public static final int TYPE_PUSH_HOMEWORK_COMMENT = 1;//作业批改通知
        public static final String TYPE_PUSH_HOMEWORK_PUBLISH = "HOMEWORK_PUBLISH";//老师布置的电子作业新消息提醒
        public static final String TYPE_PUSH_HOMEWORK_COMMENT_NEW = "HOMEWORK_COMMENT";//电子作业推送

        /**
         * TYPE_PUSH_CONTRACT and TYPE_PUSH_LIVE share the value 99, so an int 99 equals both, and
         * Java does not allow both as case labels in one switch.
         */
        public static final int TYPE_PUSH_CONTRACT = 99;//合同推送
        public static final int TYPE_PUSH_LIVE = 99;//直播推送

        public static final String TYPE_PUSH_CONTRACT_SIMPLE = "CONTRACT_SIMPLE";//合同服务协议提示推送

        public static final String TYPE_PUSH_NEWS="NEWS";//新闻资讯

        public static final String TYPE_PUSH_WAIT_CHECK="WAIT_CHECK";//您的学习推送

        public static final String TYPE_PUSH_CLASS_JOIN_SUCC="CLASS_JOIN_SUCC";//已完成报名推送
        public static final String TYPE_PUSH_CLASS_JOIN_FAIL="CLASS_JOIN_FAIL";//很遗憾报名失败推送
        public static final String TYPE_PUSH_CLASS_JOIN__FAIL="CLASS_JOIN _FAIL";//我们正在为您分班推送
        public static final String TYPE_PUSH_CLASS_DISBAND="CLASS_DISBAND";//班级已解散推送
    }

    /**
     * 描述：推送Action Type常量
     */
    public static class PushJumpActionType {
        /**
         * Jump actions are strings and must be compared with equals; ContractPushData keeps
         * jumpAction as a String.
         */
        public static final String TYPE_PUSH_JUMP_TIMETABLE = "TIMETABLE";//跳转到电子课表
        public static final String TYPE_PUSH_JUMP_HOMEWORK_DETAIL = "HOMEWORK_DETAIL";//跳转到电子作业详情
        public static final String TYPE_PUSH_JUMP_SCHEDULE = "SCHEDULE";//跳转到HOME_PAGE
        public static final String TYPE_PUSH_JUMP_NOTHING = "NOTHING";//不跳转
    }

    /**
     * 描述：合同确认状态
     */
    public static class ContractType {
        /**
         * Confirm status is an int code, not a boolean: 2920 is yes and 2921 is no, so any other
         * value, such as 0 from an unset int field, matches neither.
         */
        public static final int CONFIRMSTATUS_YES = 2920;//是
        public static final int CONFIRMSTATUS_NO = 2921;//否
    }

    public static class ModuleConstants{
        /**
         * Matched as an exact, case-sensitive string.
         */
        public static final String MODULE_NAME="Homework";//跳module路由
    }
}
