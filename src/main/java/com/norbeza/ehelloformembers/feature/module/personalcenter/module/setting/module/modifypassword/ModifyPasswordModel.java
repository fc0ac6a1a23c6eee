/*
 * Sends the change-password request. getRequest stores the parameter info and seeds the map with
 * the token. setRequestModifyPasswordParams adds MD5 hashes of the old and new passwords, then
 * requestModifyPassword enqueues the Retrofit call and passes the returned member to the listener.
 * mInfo is shared by these steps, so getRequest must run before the others; destroy clears it.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.module.modifypassword;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.MemberNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ModifyPasswordModel extends ModifyPasswordContract.Model<ModifyPasswordContract.Listener> {

    private ModifyPasswordParamsInfo mInfo;

    ModifyPasswordModel(ModifyPasswordContract.Listener listener) {
        super(listener);
    }

    @Override
    void setRequestModifyPasswordParams(Map<String, String> params) {
        // An empty password is left out of the map rather than hashed; the presenter only sends
        // non-empty fields.
        if (!TextUtils.isEmpty(mInfo.getOldPassword())) {
            params.put("oldPassword", StringUtils.encryMD5(mInfo.getOldPassword()));
        }
        if (!TextUtils.isEmpty(mInfo.getNewPassword())) {
            params.put("newPassword", StringUtils.encryMD5(mInfo.getNewPassword()));
        }
        requestModifyPassword(params);
    }

    @Override
    void requestModifyPassword(Map<String, String> params) {
        RetrofitManager.getAPIService()
                .getMemberModifyPassword(params)
                .enqueue(new Callback<MemberNetData>() {

                    @Override
                    public void onResponse(Call<MemberNetData> call, Response<MemberNetData> response) {
                        // A null response, or a body whose code the base-class check rejects, ends
                        // here; only an accepted body reaches the listener.
                        if (checkRetrofitResponseIsNull(response)) {
                            return;
                        }
                        if (response.body() != null && !handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                            return;
                        }
                        if (mListener != null && response.body() != null) {
                            mListener.onGetModifyPasswordSuccess(response.body().getData().getMember());
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberNetData> call, Throwable t) {
                        // Network errors go to the base class together with this screen's error
                        // message resource.
                        onNetworkResponseFailed(t, R.string.error_get_modify_password);
                    }
                });
    }

    @Override
    protected void reRequest(Map<String, String> params) {
        // Rebuilds the request from the given map and the stored mInfo, so it depends on
        // getRequest having run first.
        setRequestModifyPasswordParams(params);
    }

    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        // The cast relies on the presenter passing a ModifyPasswordParamsInfo, as setRequestParams
        // does.
        mInfo = (ModifyPasswordParamsInfo) paramsInfo;
        Map<String, String> params = new HashMap<>();
        params.put("token", mInfo.getToken());
        setRequestModifyPasswordParams(params);
    }

    @Override
    public void destroy() {
        mInfo = null;
    }

    @Override
    protected void releaseNetworkResources() {
    }
}
