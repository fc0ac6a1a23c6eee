/*
 * Submits the member-data change for the text-input screen. getRequest keeps the params info,
 * starts a parameter map with its token and passes both to the base class's
 * setRequestModifyMemberDataParams. reRequest reuses the stored info with the map it is given, so
 * it depends on getRequest having run first. destroy drops the stored info.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext;

import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Descruption :
 * 输入文本界面模型
 */
class MMDInputTextModel extends MMDInputTextContract.Model<MMDInputTextContract.Listener> {

    private ModifyMemberDataParamsInfo mInfo;

    MMDInputTextModel(MMDInputTextContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void reRequest(Map<String, String> params) {
        setRequestModifyMemberDataParams(params, mInfo);
    }

    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        mInfo = (ModifyMemberDataParamsInfo) paramsInfo;
        Map<String, String> params = new HashMap<>();
        params.put("token", mInfo.getToken());
        setRequestModifyMemberDataParams(params, mInfo);
    }

    @Override
    public void destroy() {
        mInfo = null;
    }
}
