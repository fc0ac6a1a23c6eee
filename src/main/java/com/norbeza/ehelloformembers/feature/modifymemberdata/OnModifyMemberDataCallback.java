package com.norbeza.ehelloformembers.feature.modifymemberdata;

/**
 * <pre>
 *     desc   : 二级页面数据改动后的回调接口
 * </pre>
 */
public interface OnModifyMemberDataCallback {

    /**
     * 回调修改的数据
     *
     * @param option 修改的数据类
     */
    void onDataCallback(ModifyMemberDataDelegate.ModifyMemberDataOption option);
}
