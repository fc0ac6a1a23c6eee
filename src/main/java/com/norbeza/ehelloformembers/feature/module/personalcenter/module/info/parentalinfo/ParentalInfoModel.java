/*
 * Builds request parameters for saving member data edits and passes them to the base model's
 * request step. The last params info is kept so a repeated request can rebuild its parameters, and
 * destroy drops it.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.parentalinfo;

import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

class ParentalInfoModel extends ParentalInfoContract.Model<ParentalInfoContract.Listener> {

    private ModifyMemberDataParamsInfo mInfo;

    ParentalInfoModel(ParentalInfoContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void reRequest(Map<String, String> params) {
        setRequestModifyMemberDataParams(params, mInfo);
    }

    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        // Stored for reRequest, which receives a fresh map and fills it from this same info.
        mInfo = (ModifyMemberDataParamsInfo) paramsInfo;
        Map<String, String> params = new HashMap<>();
        params.put("token", mInfo.getToken());
        setRequestModifyMemberDataParams(params, mInfo);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    public void destroy() {
        mInfo = null;
    }

}
