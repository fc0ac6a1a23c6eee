package com.norbeza.ehelloformembers.base.basezhf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手机保存的数据
 */
public class SPUtils {
    //手机存储的一些基础数据
    public final static String USERINFO_NAME = "ehl";//手机存储的名字   跟个人信息
    /**
     * Keys for the values stored in the USERINFO_NAME preferences file. Changing a key string
     * orphans the values already saved under the old key.
     */
    public final static String IS_FULL_NAME_REVIEW = "is_full_name_review";//真名审核中
    public final static String IS_NICK_NAME_REVIEW = "is_nick_name_review";//昵称审核中
    public final static String IS_FACE_IMAGE = "is_face_image";//头像审核中
    public final static String IS_FACE_NAME_REVIEW = "is_face_name_review";//头像和昵称都审核中
    public final static String IS_FACE_NAME_REVIEW_LOGIN = "is_face_name_review_login";//登录后判断审核中图标是否置灰
    public final static String IS_FACE_NAME_REVIEW_LOGIN_PROTECT = "is_face_name_review_login_protect";//头像、昵称是否审批失败过 默认没有
    public final static String USERINFO_KEY_TOKEN = "usertoken";//用户Token  登陆没有
    public final static String USERINFO_KEY_SCHEDULE_ID = "scheduleId";//预约的ID
    public final static String USERINFO_KEY_USED_SCHEDULE_ID = "usedscheduleId";//待使用的预约ID
    public final static String USERINFO_KEY_FINISH_SCHEDULE_MANTLE = "FinishScheduleMantle";//完善资料优惠券
    public final static String USERINFO_KEY_FINISH_SCHEDULE_MANTLE_ID = "FinishScheduleMantleId";//完善资料优惠券的id
    public final static String USERINFO_KEY_FINISH_SCHEDULE_MANTLE_IS = "FinishScheduleMantle_is";//完善资料优惠券是否展示
    public final static String USERINFO_KEY_SCHEDULE_DEADLINE = "scheduleDeadline";//约会到期时间
    public final static String USERINFO_KEY_SCHEDULE_CONFIRM_IS = "scheduleConfirmIs";//是否在待确认界面
    public final static String USERINFO_KEY_SCHEDULE_ID_IS = "scheduleIdIs";//是否显示约会顶部

    /**
     * 存一段String类型数据
     */
    public static void putString(Context context, String spName, String key, String value){
        // commit writes to disk synchronously on the calling thread. Its boolean result is
        // ignored, so a failed write goes unnoticed.
        SharedPreferences.Editor userInfo = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        userInfo.putString(key,value);
        userInfo.commit();
    }

    /**
     * 拿出String值  存没存  入参 上下文 名字 key值
     */
    public static String getString(Context context, String spName, String key){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key returns "", which cannot be told apart from a stored empty string.
        return sp.getString(key, "");
    }

    /**
     * 存一段boolean类型数据 true false
     * @param context 上下文
     * @param spName 手机存储的名字
     * @param key key值
     * @param value value值
     */
    public static void putBoolean(Context context, String spName, String key, boolean value){
        // This is a synchronous commit, like putString, with its result ignored.
        SharedPreferences.Editor userInfo = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        userInfo.putBoolean(key,value);
        userInfo.commit();
    }

    /**
     * 拿出boolean值  存没存  入参 上下文 名字 key值
     */
    public static boolean getBoolean(Context context, String spName, String key){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false.
        return sp.getBoolean(key, false);
    }

    /**
     * 存一段Int类型数据
     * @param context 上下文
     * @param spName 手机存储的名字
     * @param key key值
     * @param value value值
     */
    public static void putInt(Context context, String spName, String key, int value){
        // This is a synchronous commit with its result ignored.
        SharedPreferences.Editor userInfo = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        userInfo.putInt(key,value);
        userInfo.commit();
    }

    /**
     * 拿出Int值  存没存  入参 上下文 名字 key值
     */
    public static int getInt(Context context, String spName, String key){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key reads as 0, which is the same as a stored 0.
        return sp.getInt(key, 0);
    }


    /**
     * 删除数据
     * @param context  上下文
     * @param spName  存储的名字
     * @param key  key
     */
    public static void removeData(Context context, String spName, String key){
        // Removing a key that is not present leaves the file unchanged.
        SharedPreferences.Editor userInfo = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        userInfo.remove(key);
        userInfo.commit();
    }
}
