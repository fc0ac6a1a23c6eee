/*
 * Orders and filters room members by their "raisehand" property. orderList splits a given list
 * into users whose flag Tools.isTure accepts and the rest. It sorts the first group by
 * "raisehand_ts", oldest first, and appends the rest in their input order. The getAll methods read
 * the shared RoomSession.memberList instead, returning all raised hands, those among them whose
 * publishState is neither 0 nor 5, and the remainder.
 */
package com.zalnotra.utils;

import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.Tools;
import com.talkcloud.room.RoomUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * @Description: 成员列表举手排序
 *
 */
public class MemberRaiseHandutil {

	public static List<RoomUser> orderList(List<RoomUser> rSList) {
		List<RoomUser> rs_list = new ArrayList<RoomUser>();
		List<RoomUser> ts_list = new ArrayList<RoomUser>();
		List<RoomUser> members_list = new ArrayList<RoomUser>();

		if (rSList != null && rSList.size() > 0) {
			for (int i = 0; i < rSList.size(); i++) {
				RoomUser roomUser = rSList.get(i);
				if(roomUser.properties.containsKey("raisehand")){
					if(Tools.isTure(roomUser.properties.get("raisehand"))){
						rs_list.add(roomUser);
					}else {
						members_list.add(roomUser);
					}
				} else {
					members_list.add(roomUser);
				}
			}
		}
		// Collections.sort is stable, so raised users with equal or unreadable timestamps keep
		// their input order.
		ListTimeSort(rs_list);

		rs_list.addAll(members_list);
		return rs_list;
	}


	/**  
	* @Description: 时间排序
	*/  
	private static void ListTimeSort(List<RoomUser> list) {
		Collections.sort(list, new Comparator<RoomUser>() {
			@Override
			public int compare(RoomUser arg0, RoomUser arg1) {
				try {
					// The timestamp may arrive boxed as Integer or Long; any other type, or a
					// missing value, throws, and the pair is then treated as equal.
					long time0 = arg0.properties.get("raisehand_ts") instanceof Integer ? Long.valueOf((int) arg0.properties.get("raisehand_ts")) : (long) arg0.properties.get("raisehand_ts");
					long time1 = arg1.properties.get("raisehand_ts") instanceof Integer ? Long.valueOf((int) arg1.properties.get("raisehand_ts")) : (long) arg1.properties.get("raisehand_ts");
					if (time0 > time1) {
						return 1;
					} else if (time0 < time1) {
						return -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
				return 0;
			}
		});

	}
	
	/**
	 * 
	 * @Description: 上台排序，发言的在前面
	 */
	@SuppressWarnings("unused")
	private static void ListUpstdSort(List<RoomUser> list) {
		Collections.sort(list, new Comparator<RoomUser>() {
			@Override
			public int compare(RoomUser arg0, RoomUser arg1) {
				try {
					// Puts users whose publishState is above 0 ahead of the others.
					if (arg0.getPublishState() > 0) {
						return -1;
					} else if (arg1.getPublishState() > 0) {
						return 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
				return 0;
			}
		});
	}


	public static List<RoomUser> getAllRaseHandList(){
		List<RoomUser> list = new ArrayList<>();
		if (RoomSession.memberList != null && RoomSession.memberList.size() > 0) {
			for (int i = 0; i < RoomSession.memberList.size(); i++) {
				RoomUser roomUser = RoomSession.memberList.get(i);
				if(roomUser.properties.containsKey("raisehand")){
					if(Tools.isTure(roomUser.properties.get("raisehand"))){
						list.add(roomUser);
					}
				}
			}
		}
		return list;

	}

	/**
	 * 已经举手和已经上台
	 */
	public static List<RoomUser> getAllRaseHandAndUpList(){
		List<RoomUser> list = new ArrayList<>();
		// Each call to getAllRaseHandList builds a fresh list from RoomSession.memberList, so the
		// loop filters that same set of users.
		if(MemberRaiseHandutil.getAllRaseHandList() != null && MemberRaiseHandutil.getAllRaseHandList().size() > 0){
			for (int i = 0; i < MemberRaiseHandutil.getAllRaseHandList().size(); i++) {
				RoomUser roomUser = MemberRaiseHandutil.getAllRaseHandList().get(i);
				if(roomUser.publishState != 0 && roomUser.publishState != 5){
					list.add(roomUser);
				}
			}
		}
		return list;

	}

	/**
	 * 已经举手但是没有上台
	 */
	public static List<RoomUser> getAllRaseHandAndDownList(){
		// Removal goes through List.remove(Object), so users are matched by equals; the list is a
		// fresh copy, so memberList is untouched. Raised users A, B and C, with B on stage, leave
		// A and C.
		List<RoomUser> list  = MemberRaiseHandutil.getAllRaseHandList();
		for (int i = 0; i < MemberRaiseHandutil.getAllRaseHandAndUpList().size(); i++) {
			list.remove(MemberRaiseHandutil.getAllRaseHandAndUpList().get(i));
		}
		return list;
	}
}
