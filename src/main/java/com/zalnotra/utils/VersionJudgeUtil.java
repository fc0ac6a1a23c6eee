/*
 * Keeps per-user snapshots of the "tk_version" and "tk_lowConsume" properties in two static
 * ArrayMaps keyed by RoomUser, and answers questions over them. mapDataChangeAdd records or
 * replaces a user's values, mapDataChangeDel drops every key with the leaving user's peerId, and
 * onClearMapData empties both maps. Most query methods compare the stored versions with a required
 * number, or list the nicknames of users who are behind or have low-consumption mode off.
 * isNewVersion and versionTip instead read a user's live properties.
 */
package com.zalnotra.utils;

import android.util.ArrayMap;

import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import java.util.Iterator;
import java.util.Set;

public class VersionJudgeUtil {
    /**
     * Values are the property strings, or "" when the user had no such property; keys match by
     * RoomUser equals and hashCode.
     */
    public static ArrayMap<RoomUser,String> mapVersion = new ArrayMap<>();
    public static ArrayMap<RoomUser,String> lowConsume = new ArrayMap<>();


    /**
     * 存入各用户的 version 字段
     * @param ru
     */
    public static void mapDataChangeAdd(RoomUser ru){
        String peerId = ru.peerId;
        if(ru.properties.containsKey("tk_version")){
            String version;
            // The cast requires the property to be a String; any other type throws
            // ClassCastException.
            String o = (String) ru.properties.get("tk_version");
            version = o;
            // Either branch leaves one entry for ru holding the latest value; removing first means
            // this ru instance, not an earlier equal one, becomes the stored key.
            if (mapVersion.get(ru) == null) {
                mapVersion.put(ru, version);
            } else {
                mapVersion.remove(ru);
                mapVersion.put(ru, version);
            }
        } else {
            if (mapVersion.get(ru) == null) {
                mapVersion.put(ru, "");
            } else {
                mapVersion.remove(ru);
                mapVersion.put(ru, "");
            }
        }

        if(ru.properties.containsKey("tk_lowConsume")){
            String consume;
            String o = (String) ru.properties.get("tk_lowConsume");
            consume = o;
            if (lowConsume.get(ru) == null) {
                lowConsume.put(ru, consume);
            } else {
                lowConsume.remove(ru);
                lowConsume.put(ru, consume);
            }
        } else {
            if (lowConsume.get(ru) == null) {
                lowConsume.put(ru, "");
            } else {
                lowConsume.remove(ru);
                lowConsume.put(ru, "");
            }
        }
    }
    /** 用户退出时要将其丢弃
     * @param ru
     */
    public static void mapDataChangeDel(RoomUser ru){
        String peerId = ru.peerId;
        if(VersionJudgeUtil.mapVersion != null){
            Iterator<RoomUser> it = VersionJudgeUtil.mapVersion.keySet().iterator();
            while (it.hasNext()) {
                RoomUser key = it.next();
                // Matching on peerId, not on the map key itself, removes every entry for that
                // user, even one stored from a different RoomUser instance.
                if(key.peerId.equals(peerId)){
                    it.remove();
                }

            }
        }

        if(VersionJudgeUtil.lowConsume != null){
            Iterator<RoomUser> it = VersionJudgeUtil.lowConsume.keySet().iterator();
            while (it.hasNext()) {
                RoomUser key = it.next();
                if(key.peerId.equals(peerId)){
                    it.remove();
                }
            }
        }


    }

    public static void onClearMapData(){
        if (VersionJudgeUtil.mapVersion != null ){
           VersionJudgeUtil. mapVersion.clear();
        }

        if (VersionJudgeUtil.lowConsume != null ){
            VersionJudgeUtil. lowConsume.clear();
        }
    }

    /**
     *判断所有人是否更新至最新版本(包括所有人：老师助教学生 )
     */
    public static boolean allStudentUpdateNewVersion(int version){
        // Each entry adds 1 when its version is at least the given one and subtracts 1 otherwise,
        // so the total equals the map size only when every entry passes. Three users with one
        // behind give 1 + 1 - 1 = 1, not 3. An empty map returns true, and stored versions must be
        // empty or numeric for parseInt.
        int succeedNumber = 0;
        Set<RoomUser> keys = VersionJudgeUtil.mapVersion.keySet();
        for (RoomUser item : keys) {
            String s = VersionJudgeUtil.mapVersion.get(item);
            // 若版本号不在map中或者比服务端最新版本未低则分母不匹配 否则成功个数++
            if (s.isEmpty() || Integer.parseInt(s) < version){
                succeedNumber = succeedNumber - 1;
            }else {
                succeedNumber = succeedNumber + 1;
            }
        }
        return succeedNumber == VersionJudgeUtil.mapVersion.size();
    }

    /**
     *查看未使用的用户昵称(包括老师助教)
     */
    public static String isAllStudentUpdateNewVersion(int version){
        // Nicknames are joined with "、" after each one, including the last, as in "A、B、"; an empty
        // result means no user is behind.
        StringBuffer name = new StringBuffer();
        Set<RoomUser> keys = VersionJudgeUtil.mapVersion.keySet();
        for (RoomUser item: keys) {
            String s = VersionJudgeUtil.mapVersion.get(item);
            // 版本号为空或低于服务端版本则记录昵称
            if (s == null || s.equals("") || Integer.parseInt(s) < version){
                name.append(item.nickName + "、");
            }
        }
        return name.toString();
    }

// "tk_lowConsume"  properties中的该值用来判断低耗的用户

    /**
     *查看未使用此模式(老师助教 )
     */
    public static String isAllStudentLowConsumen(){
        StringBuffer name = new StringBuffer();
        Set<RoomUser> keys = VersionJudgeUtil.lowConsume.keySet();
        for (RoomUser item: keys) {
            String s = VersionJudgeUtil.lowConsume.get(item);
            // 没有开启低耗模块
            if (!item.peerId.equals(TKRoomManager.getInstance().getMySelf().peerId) && (s == null || s.equals("") || s.equals("0"))){
                name.append(item.nickName + "、");
            }
        }
        return name.toString();
    }

    public static boolean isNewVersion(RoomUser ru, String serverVersion) {
        String version;
        boolean newVersion = false;
        if (ru.properties.containsKey("tk_version")) {
            String o = (String) ru.properties.get("tk_version");
            version = o;
            // If serverVersion does not parse, sVers stays 0 and any numeric or empty tk_version
            // passes; a user without the property gets false.
            int sVers = 0;
            try {
                sVers = Integer.parseInt(serverVersion);
            } catch (Exception e) {
            }
            int currVersion = !version.isEmpty() ? Integer.parseInt(version) : 0;
            newVersion = currVersion >= sVers;
        }
        return newVersion;
    }

    /**
     * 用户是否开启最新版本
     *
     * @param uid     用户id
     * @param version 版本号
     * @return true 是最新版本，false 不是最新版本
     */
    public static boolean isNewVersion(String uid, String version) {
        RoomUser user = TKRoomManager.getInstance().getUser(uid);
        if (user == null) {
            return false;
        }
        if (user.properties.containsKey("tk_version")) {
            String o = (String) user.properties.get("tk_version");
            String serverVersion = o;
            // Here a non-numeric required version is not caught; an unknown uid, or a user without
            // "tk_version", gives false.
            int sVers = Integer.parseInt(version);
            int currVersion = !serverVersion.isEmpty() ? Integer.parseInt(serverVersion) : 0;
            return currVersion >= sVers;
        }
        return false;
    }

    public static boolean isMobileBrowser(RoomUser ru) {
        if(ru.properties.containsKey("devicetype")){
            String object = (String) ru.properties.get("devicetype");
            if ("MobileBrowser".equals(object)) {
                return true;
            }
        }
        return false;
    }

    public static boolean versionTip(RoomUser ru, String serverVersion) {
        // True only when the user's version meets serverVersion and the "devicetype" property is
        // not "MobileBrowser".
        if (isNewVersion(ru,serverVersion) && !isMobileBrowser(ru)){
            return true;
        } else {
            return false;
        }
    }
}
