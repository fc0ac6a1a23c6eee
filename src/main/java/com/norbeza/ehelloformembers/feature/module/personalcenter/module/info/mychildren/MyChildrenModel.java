/*
 * Request model for the my-children screen. getRequest stores the ModifyMemberDataParamsInfo,
 * starts a parameter map with the token and hands both to the inherited
 * setRequestModifyMemberDataParams. reRequest repeats that call with the stored info, so it
 * depends on an earlier getRequest.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren;

import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 我的孩子详情数据模型<p>
 */
class MyChildrenModel extends MyChildrenContract.Model<MyChildrenContract.Listener> {

    /**
     * Set by getRequest and cleared by destroy. A reRequest after destroy, or before any
     * getRequest, passes null.
     */
    private ModifyMemberDataParamsInfo mInfo;

    MyChildrenModel(MyChildrenContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void reRequest(Map<String, String> originalParams) {
        setRequestModifyMemberDataParams(originalParams, mInfo);
    }

    @Override
    protected void getRequest(BaseParamsInfo baseParamsInfo) {
        // The cast throws ClassCastException if any other BaseParamsInfo subtype is passed in.
        mInfo = (ModifyMemberDataParamsInfo) baseParamsInfo;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mInfo.getToken());
        setRequestModifyMemberDataParams(params, mInfo);
    }

    @Override
    public void destroy() {
        mInfo = null;
    }

}
