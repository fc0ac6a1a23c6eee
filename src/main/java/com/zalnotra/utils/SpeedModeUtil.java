/*
 * Decides when to offer a reduced-bandwidth mode and switches other users' video state for it.
 * isShowSpeedPop combines CPU use, the loss ratio from packetsLost and a stored "speedmode"
 * preference. openSpeedModeStatus records the other on-stage users with publishState 2 or 3 in the
 * shared closeVidePeopleList and moves them to 4 or 1. closeSpeedModeStatus moves recorded users
 * back from 4 to 2 and from 1 to 3, then empties the list. changeVideoChangeUser adds to that
 * list, so one of the builders must have run first or the list is null.
 */
package com.zalnotra.utils;

import android.content.Context;

import com.zalnotra.room.RoomSession;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  弱网模式
 */

public class SpeedModeUtil {

    /**
     * Shared across callers: rebuilt by changeSpeedModeStatus and openSpeedModeStatus, and drained
     * by closeSpeedModeStatus.
     */
    public static List<RoomUser> closeVidePeopleList;

    /**
     * 是否显示弱网模式pop
     *
     * @param context
     * @param packetsSend
     * @param packetsLost
     * @return
     */
    public static boolean isShowSpeedPop(Context context, long packetsSend, long packetsLost) {
        boolean flag = false;
        // For example, 1000 packets sent with 125 lost gives 0.125, rounded to 0.13, which exceeds
        // 0.12; 120 lost gives exactly 0.12 and does not.
        double lost = packetsLost(packetsSend, packetsLost);
        int usedPercent = CpuStatUtil.getUsedPercentValue(context);
        // At 80% CPU use or more, or above 12% packet loss, the popup is offered; the stored
        // "speedmode" flag forces it on regardless.
        if (usedPercent >= 80 || lost > 0.12) {
            flag = true;
        }
        if (SharePreferenceUtil.getBoolean(context, "speedmode", false)) {
            flag = true;
        }
        return flag;
    }

    // 计算丢包率
    public static double packetsLost(long packetsSend, long packetsLost) {
        double result = 0.0;
        // Zero sent or zero lost returns 0.0 at once, which also keeps BigDecimal.divide from
        // dividing by zero.
        if (packetsSend == 0 || packetsLost == 0) {
            return result;
        }
        BigDecimal b1 = new BigDecimal(Double.toString(packetsSend));
        BigDecimal b2 = new BigDecimal(Double.toString(packetsLost));
        result = b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result;
    }

    /**
     * Only collects on-stage users whose role is not 0 and who are not the local user, without
     * changing any property; the list returned is the shared field itself.
     */
    public static List<RoomUser> changeSpeedModeStatus() {
        List<RoomUser> userList = RoomSession.playingList;

        if (closeVidePeopleList != null) {
            closeVidePeopleList = null;
        }

        closeVidePeopleList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            RoomUser playingListUser = userList.get(i);
            if(playingListUser.role != 0){
                if(!playingListUser.peerId.equals(TKRoomManager.getInstance().getMySelf().peerId)){
                closeVidePeopleList.add(playingListUser);
                }
            }
        }
        return closeVidePeopleList;
    }

    public static void openSpeedModeStatus() {
        List<RoomUser> userList = RoomSession.playingList;

        if (closeVidePeopleList != null) {
            closeVidePeopleList = null;
        }

        closeVidePeopleList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            RoomUser playingListUser = userList.get(i);
            if(playingListUser.role != 0){
                if(!playingListUser.peerId.equals(TKRoomManager.getInstance().getMySelf().peerId)){
                    // Only publishState 2 and 3 are recorded; the second loop then sets 2 to 4 and
                    // 3 to 1 through changeUserProperty, with the local user as the sender.
                    if(playingListUser.publishState == 2 || playingListUser.publishState == 3){
                        closeVidePeopleList.add(playingListUser);
                    }
                }
            }
        }

        for (int i = 0; i < closeVidePeopleList.size(); i++) {
            RoomUser roomUser = closeVidePeopleList.get(i);
            if(roomUser.publishState == 2){
                TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 4);
            }else if(roomUser.publishState == 3){
                TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 1);
            }
        }
    }


    public static void closeSpeedModeStatus() {
        // Restoring reads each user's publishState at this moment, so a user whose state has moved
        // off 4 and 1 is dropped from the list with no property change.
        if (closeVidePeopleList == null || closeVidePeopleList.size() == 0) {
            return;
        } else  {
            for (int i = 0; i < closeVidePeopleList.size(); i++) {
                RoomUser roomUser = closeVidePeopleList.get(i);
                if(roomUser.publishState == 4){
                    TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 2);
                }else if(roomUser.publishState == 1){
                    TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 3);
                }
                closeVidePeopleList.remove(i);
                // 移除后下一个元素前移到当前位置
                i--;
            }
        }
    }


    /**
     * 本地已经开弱网模式  远程用户更改上台状态 添加至已去掉上台列表
     * @param peerId
     * @param publishState
     */
    public static void changeVideoChangeUser(String peerId,int publishState){
        RoomUser remoteUser = SpeedModeUtil.getChangeVideoUser(peerId);
        if(remoteUser != null){
            if(!closeVidePeopleList.contains(remoteUser)){
                closeVidePeopleList.add(remoteUser);
            }
        }

    }

    /**
     * Scans the whole playing list and keeps the last user whose peerId matches, or returns null
     * when none does.
     */
    private static RoomUser getChangeVideoUser(String peerId){
        RoomUser roomUser = null;
        List<RoomUser> userList = RoomSession.playingList;
        for (int i = 0; i < userList.size(); i++) {
            RoomUser remoteUser = userList.get(i);
            if(remoteUser.peerId.equals(peerId)){
                roomUser = remoteUser;
            }
        }
        return roomUser;
    }



}
