/*
 * Sends the main screen's network requests, choosing by the request type in the parameter object:
 * member-data change (0), invitation-code validation (1) and advertisement (2). It keeps the last
 * type and the parameter objects for types 0 and 1 so reRequest can send them again with a new
 * map. Each response passes the base class's null and code checks before results reach the
 * listener. destroy clears the stored state.
 */
package com.norbeza.ehelloformembers.feature.main.detail;

import androidx.annotation.NonNull;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.ADNetData;
import com.norbeza.ehelloformembers.data.bean.netData.InvitationCodeNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MainDetailModel extends MainDetailContract.Model<MainDetailContract.Listener> {
    static final int REQUEST_VALIDATE_INVITATION_CODE = 1;
    static final int REQUEST_GET_ADVERTISEMENT = 2;
    private MainDetailParamsInfo mInfo;
    private ModifyMemberDataParamsInfo mDataInfo;
    private int mLastRequestType;

    MainDetailModel(MainDetailContract.Listener listener) {
        super(listener);
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        Map<String, String> map = new HashMap<>();
        int requestType = info.getRequestType();
        mLastRequestType = requestType;
        switch (requestType) {
            case 0:
                mDataInfo = (ModifyMemberDataParamsInfo) info;
                map.put("token", mDataInfo.getToken());
                // The token is added here; the base class fills in the rest of the member-data
                // fields from mDataInfo.
                setRequestModifyMemberDataParams(map, mDataInfo);
                break;
            case REQUEST_VALIDATE_INVITATION_CODE:
                mInfo = (MainDetailParamsInfo) info;
                setRequestValidateInvitationCodeParams(map);
                break;
            case REQUEST_GET_ADVERTISEMENT:
                map.put("token", ((MainDetailParamsInfo) info).getToken());
                requestAdvertisement(map);
                break;
        }
    }

    @Override
    protected void reRequest(Map<String, String> map) {
        // The last request type decides what is sent again; before any request has been made, a
        // retry does nothing.
        if (mLastRequestType == REQUEST_GET_ADVERTISEMENT) {
            requestAdvertisement(map);
        } else if (mLastRequestType == REQUEST_VALIDATE_INVITATION_CODE) {
            if (mInfo != null) setRequestValidateInvitationCodeParams(map);
        } else {
            if (mDataInfo == null) return;
            setRequestModifyMemberDataParams(map, mDataInfo);
        }
    }

    @Override
    void setRequestValidateInvitationCodeParams(Map<String, String> map) {
        map.put("refferalCode", mInfo.getRefferalCode());
        requestValidateInvitationCode(map);
    }

    @Override
    void requestValidateInvitationCode(Map<String, String> map) {
        RetrofitManager.getAPIService().getValidateInvitationCode(map).enqueue(new Callback<InvitationCodeNetData>() {
            @Override
            public void onResponse(@NonNull Call<InvitationCodeNetData> call, @NonNull Response<InvitationCodeNetData> response) {
                // Returns quietly on a null response, a null body or a code the base class
                // rejects. If the body has no data, the listener still gets a success call, with a
                // null source code.
                if (checkRetrofitResponseIsNull(response)) return;
                if (response.body() == null) return;
                if (!handleNetworkResponseCode(response.body().getCode(), response.body().getMsg()))
                    return;
                if (mListener != null && response.body() != null)
                    mListener.onValidateInvitationCodeSuccess(response.body().getData() == null ? null : response.body().getData().getSourceCode());
            }

            @Override
            public void onFailure(@NonNull Call<InvitationCodeNetData> call, @NonNull Throwable t) {
                onNetworkResponseFailed(t, R.string.error_validate_invitation_code);
            }
        });
    }

    @Override
    void requestAdvertisement(Map<String, String> map) {
        RetrofitManager.getAPIService().getADInfo(map).enqueue(new Callback<ADNetData>() {
            @Override
            public void onResponse(@NonNull Call<ADNetData> call, @NonNull Response<ADNetData> response) {
                if (checkRetrofitResponseIsNull(response)) return;
                if (response.body() == null) return;
                if (!handleNetworkResponseCode(response.body().getCode(), response.body().getMsg()))
                    return;
                // Unlike validation, the listener is not called at all when the data is missing.
                if (mListener != null && response.body().getData() != null)
                    mListener.onGetAdvertisement(response.body().getData().getAd());
            }

            @Override
            public void onFailure(@NonNull Call<ADNetData> call, @NonNull Throwable t) {
                // Failures go to the base class with a fallback error message resource.
                onNetworkResponseFailed(t, R.string.error_get_experience_class);
            }
        });
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    public void destroy() {
        mInfo = null;
        mDataInfo = null;
        // After reset, a later reRequest takes the member-data branch and returns at once, because
        // mDataInfo is null.
        mLastRequestType = 0;
    }
}
