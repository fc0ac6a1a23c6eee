/*
 * Integer codes for the member-data edit flow: a modify type that picks text editing or a pop-up
 * option dialog, and info types 0 to 13, one for each editable field. ModifyMemberDataDelegate
 * switches on both, and a value outside these cases, such as TYPE_INVALID_MODIFY, matches no case
 * and is ignored.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata;

/**
 * <pre>
 *     desc   : ModifyMemberDataActivity中用到的常量类
 * </pre>
 */
public class Constants {

    //param中用到的常量
    //-------------Type-----------------
    public static final int TYPE_MODIFY_TEXT = 0;//用文字修改
    public static final int TYPE_POP_OPTION_DIALOG = 1;//弹出选项框修改
    public static final int TYPE_INVALID_MODIFY = -1;//修改的类型无效
    //--------------------------------------


    //---------------InfoType--------------------
    public static final int TYPE_INFO_GUARDIAN_NAME = 0;//家长姓名
    public static final int TYPE_INFO_IDENTITY = 1;//家长身份
    public static final int TYPE_INFO_GUARDIAN_MOBILE = 2;//家长手机号
    public static final int TYPE_INFO_GENDER = 3;//学员性别
    public static final int TYPE_INFO_BIRTHDAY = 4;//学员生日
    public static final int TYPE_INFO_CHINESE_NAME = 5;//学员姓名
    public static final int TYPE_INFO_NICKNAME = 6;//学员昵称
    public static final int TYPE_INFO_MEMBER_BINDING_MOBILE = 7;//学员手机号
    public static final int TYPE_INFO_QQ = 8;//QQ
    public static final int TYPE_INFO_WECHAT = 9;//微信号
    public static final int TYPE_INFO_SKYPE = 10;//Skype
    public static final int TYPE_INFO_EMAIL = 11;//电子信箱
    public static final int TYPE_INFO_CHILDREN_GRADE = 12;//学员年级
    /**
     * The info codes run 0 to 13 with no gaps; a new field also needs a case in handleInfoType, or
     * it is silently skipped.
     */
    public static final int TYPE_INFO_SCHOOL_NAME = 13;//就读学校

    //----------------------------------------------

}
