/*
 * Reports whether any user known to TKRoomManager has a "raisehand" property that Tools.isTure
 * accepts. A null user entry is skipped, and a ClassCastException while reading the flag counts
 * that user as not raised, so the method returns true once the count is above 0.
 */
package com.zalnotra.utils;

import com.zalnotra.tools.Tools;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import java.util.Map;

public class RaiseHandUtil {
	/**
	 * 计算举手的个数，返回是否有人举手
	 */
	public static boolean getRoomUserRaiseHand() {
		Map<String, RoomUser> userMap = TKRoomManager.getInstance().getUsers();
		int raiseHandCount = 0;
		for (String key : userMap.keySet()) {
			RoomUser user = userMap.get(key);
			if (user != null && user.properties.containsKey("raisehand")) {
				boolean isRaiseHand = false;
				try {
					isRaiseHand = Tools.isTure(user.properties.get("raisehand"));
				} catch (ClassCastException e) {
				}
				if (isRaiseHand) {
					raiseHandCount++;
				}
			}
		}
		return raiseHandCount == 0 ? false : true;
	}
}
