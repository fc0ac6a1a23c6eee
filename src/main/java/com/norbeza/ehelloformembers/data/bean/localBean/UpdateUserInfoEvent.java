package com.norbeza.ehelloformembers.data.bean.localBean;

/**
 * description 更新用户信息通知的Event
 */
public class UpdateUserInfoEvent {
}
