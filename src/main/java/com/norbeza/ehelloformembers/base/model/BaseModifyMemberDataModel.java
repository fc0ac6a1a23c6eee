/*
 * Fills a form with a member's profile fields and posts it, reporting the outcome to the listener.
 * A subclass passes its own map plus a params object. setRequestModifyMemberDataParams always adds
 * target, adds each other field only when non-empty, then enqueues the call. The response code
 * goes through handleNetworkResponseCode from the token-aware base. A non-success code is
 * therefore left to that base rather than reported here, and any other response ends in
 * onModifyMemberDataSuccess.
 */
package com.norbeza.ehelloformembers.base.model;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.data.bean.netData.CommonNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseModifyMemberDataModel<I extends IGetModifyMemberDataListener> extends BaseTokenNetModelImpl<I> {

    public static final int REQUEST_MODIFY_MEMBER_DATA = 0;
    public BaseModifyMemberDataModel(I listener) {
        super(listener);
    }

    /**
     * The caller's map is written into directly, so existing keys with these names are
     * overwritten. Both arguments are dereferenced without a null check.
     */
    protected void setRequestModifyMemberDataParams(Map<String, String> map,ModifyMemberDataParamsInfo modifyMemberDataParamsInfo) {

        // target is always sent and turned into text by concatenation, so 3 becomes "3"; it is not
        // filtered like the fields below.
        map.put("target",""+modifyMemberDataParamsInfo.getTarget());

        // Each optional field is left out when null or empty. Example: nickname "" and qq "123"
        // produce only target and qq, so an empty value is never sent.
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getGender())) {
            map.put("gender", modifyMemberDataParamsInfo.getGender());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getBirthday())) {
            map.put("birthday", modifyMemberDataParamsInfo.getBirthday());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getFullName())) {
            map.put("fullName", modifyMemberDataParamsInfo.getFullName());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getNickname())) {
            map.put("nickname", modifyMemberDataParamsInfo.getNickname());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getMobile())) {
            map.put("mobile", modifyMemberDataParamsInfo.getMobile());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getQq())) {
            map.put("qq", modifyMemberDataParamsInfo.getQq());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getWxNumber())) {
            map.put("wxNumber", modifyMemberDataParamsInfo.getWxNumber());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getSkype())) {
            map.put("skype", modifyMemberDataParamsInfo.getSkype());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getEmail())) {
            map.put("email", modifyMemberDataParamsInfo.getEmail());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getEduId())) {
            map.put("eduId", modifyMemberDataParamsInfo.getEduId());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getGradeId())) {
            map.put("gradeId", modifyMemberDataParamsInfo.getGradeId());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getSchoolName())) {
            map.put("schoolName", modifyMemberDataParamsInfo.getSchoolName());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getAvatar())) {
            map.put("avatar", modifyMemberDataParamsInfo.getAvatar());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getAgentId())) {
            map.put("agentId", modifyMemberDataParamsInfo.getAgentId());
        }
        if (!TextUtils.isEmpty(modifyMemberDataParamsInfo.getGuardians())) {
            map.put("guardians", modifyMemberDataParamsInfo.getGuardians());
        }

        // The request goes out only after every field has been added, and it uses the same map
        // object the caller passed in.
        requestModifyMemberDataParams(map);

    }

    private void requestModifyMemberDataParams(Map<String, String> map) {

        RetrofitManager.getAPIService().getModifyMemberData(map).enqueue(new Callback<CommonNetData>() {
            @Override
            public void onResponse(Call<CommonNetData> call, Response<CommonNetData> response) {
                if (checkRetrofitResponseIsNull(response)) {
                    return;
                }
                // A false result from handleNetworkResponseCode ends handling here, leaving that
                // case to the base method. A null body skips this check and is treated as success.
                if (response.body() != null && !handleNetworkResponseCode(response.body().getCode(), response.body().getMsg())) {
                    return;
                }

                if (mListener != null) {
                    mListener.onModifyMemberDataSuccess();
                }
            }

            @Override
            public void onFailure(Call<CommonNetData> call, Throwable throwable) {
                // Transport failures use the shared handler with this request's own error text.
                onNetworkResponseFailed(throwable, R.string.error_get_modify_member_data);
            }
        });
    }
}
