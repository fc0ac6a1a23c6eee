/*
 * Sends the member-data update for the container screen. getRequest keeps the params object,
 * starts a new map with its token and passes both to the inherited
 * setRequestModifyMemberDataParams. reRequest reuses the stored object with the map it is given,
 * so a retry needs an earlier getRequest.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.container;

import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description:用户修改信息M层</p>
 *
 */
class PIContainerModel extends PIContainerContract.Model<PIContainerContract.Listener> {

    private ModifyMemberDataParamsInfo mInfo;

    PIContainerModel(PIContainerContract.Listener listener) {
        super(listener);
    }

    /**
     * 重新请求网络时执行该方法
     *
     * @param params 待请求的参数集
     */
    @Override
    protected void reRequest(Map<String, String> params) {
        setRequestModifyMemberDataParams(params, mInfo);
    }

    /**
     * 真正进行网络请求
     *
     * @param paramsInfo 请求参数实体类接口对象，执行请求前需要一些参数，该接口来自于V层与P层间接传递过来
     */
    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        // The cast relies on the presenter passing the ModifyMemberDataParamsInfo built in
        // PIContainerActivity.onCall.
        mInfo = (ModifyMemberDataParamsInfo) paramsInfo;
        Map<String, String> params = new HashMap<>();
        String token = mInfo.getToken();
        params.put("token", token);
        setRequestModifyMemberDataParams(params, mInfo);
    }

    /**
     * 释放网络资源
     */
    @Override
    protected void releaseNetworkResources() {

    }

    /**
     * 销毁当前Model层
     */
    @Override
    public void destroy() {
        mInfo = null;
    }
}
