package com.norbeza.ehelloformembers.data.bean.localBean;

/**
 * description 完善用户信息通知的Event
 */
public class PerfectUserInfoEvent {

}
