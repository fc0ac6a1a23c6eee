/*
 * Declares a single callback that receives a ModifyMemberDataOption, through which a host is asked
 * to start the input-text screen.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext;

import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;

/**
 * Descruption :
 * 调用修改我的信息界面中的输入文本界面回调
 */
public interface OnCallMMDInputTextListener {

    void startMMDInputTextFragment(ModifyMemberDataDelegate.ModifyMemberDataOption option);
}
