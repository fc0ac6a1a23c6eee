/*
 * Sends user-interface events to Umeng analytics through MobclickAgent, behind a lazily created
 * singleton. init must run first: it stores a fallback context and sets the flag that every send
 * checks, so until then each event is dropped silently. Each onEvent helper builds a small
 * attribute map under a fixed event id and passes it to the onEventObject overload that takes a
 * context.
 */
package com.zalnotra.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计管理
 * @description: 数据统计管理
 */
public class StatisticsManager {

    /**
     * Volatile so the double-checked locking in getInstance never gives another thread a partly
     * built instance.
     */
    private static volatile StatisticsManager mInstance = null;
    private boolean isSelf = false;
    private Context mContext;

    /**
     * Throws if an instance already exists, so a second construction, such as through reflection,
     * fails.
     */
    private StatisticsManager() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static StatisticsManager getInstance() {
        if (mInstance == null) {
            synchronized (StatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     * @param context
     * @param appId
     */
    public void init(Context context, String appId) {
        mContext = context;
        // A null appId throws NullPointerException here.
        if (appId.equals("YOUR_UMENG_APP_KEY")) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    public void onEventLoginDeviceAndRole(Context mContext, String user_role){
        Map<String, Object> map = new HashMap<>();
        map.put("device_type", "Android");
        map.put("user_identity", user_role);
        onEventObject(mContext, "login_page_select_role", map);
    }

    public void onEventVideoLayout(Context mContext, String video_layout){
        Map<String, Object> map = new HashMap<>();
        map.put("video_layout_type", video_layout);
        onEventObject(mContext, "video_layout", map);
    }

    /**
     * The caller's icon_type becomes the attribute key, so each call sends exactly one attribute
     * whose name the caller chooses.
     */
    public void onEventUserListClick(Context mContext, String icon_type, String user_id){
        Map<String, Object> map = new HashMap<>();
        map.put(icon_type, user_id);
        onEventObject(mContext, "user_list_icon_click", map);
    }

    public void onEventVideoListClick(Context mContext, String iconType, String type){
        Map<String, Object> map = new HashMap<>();
        map.put(iconType, type);
        onEventObject(mContext, "video_list_icon_click", map);
    }

    public void onEventAllControlClick(Context mContext, String iconType, String type){
        Map<String, Object> map = new HashMap<>();
        map.put(iconType, type);
        onEventObject(mContext, "all_control", map);
    }

    public void onEventChatPageTranslateClick(Context mContext, String iconType, String type){
        Map<String, Object> map = new HashMap<>();
        map.put(iconType, type);
        onEventObject(mContext, "chat_page_translate", map);
    }

    /**
     * 发送事件统计
     * @param context
     * @param eventId
     * @param map
     */
    public void onEventObject(Context context, String eventId, Map<String, Object> map) {
        // isSelf starts false, so events sent before init are dropped here.
        if (!isSelf) {
            return;
        }
        MobclickAgent.onEventObject(context.getApplicationContext(), eventId, map);
    }

    /**
     * Uses the context stored by init instead of one from the caller, and drops the event if init
     * was never called.
     */
    public void onEventObject(String eventId, Map<String, Object> map) {
        if (!isSelf) {
            return;
        }
        if(mContext==null){
            return;
        }
        MobclickAgent.onEventObject(mContext, eventId, map);
    }
}
