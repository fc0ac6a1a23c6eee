/*
 * Sends the personal center's network requests through Retrofit and passes the results to the
 * listener. getRequest chooses the request by its type: type 0 modifies member data,
 * REQUEST_UPLOAD_HEAD_PORTRAIT hands the file to the registered UploadFileModelPart, and
 * REQUEST_GET_ACCOUNT fetches the account. Each of the two token-based requests first builds a map
 * holding the token, and its params are kept in mDataInfo so reRequest can send the same kind of
 * call again. Each response must pass checkRetrofitResponseIsNull and handleNetworkResponseCode
 * before data reaches the listener. Transport failures go to onNetworkResponseFailed with a
 * request-specific error string.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.main;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.model.part.UploadFileModelPart;
import com.norbeza.ehelloformembers.data.bean.localBean.UploadFileParamsInfo;
import com.norbeza.ehelloformembers.data.bean.netData.AccountNetData;
import com.norbeza.ehelloformembers.data.bean.netData.UploadNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PersonalCenterModel extends PersonalCenterContract.Model<PersonalCenterContract.Listener> {

    /**
     * Request types dispatched in getRequest and reRequest; type 0, the member-data modification,
     * is written as a bare literal rather than a constant.
     */
    static final int REQUEST_UPLOAD_HEAD_PORTRAIT = 1;//上传头像
    static final int REQUEST_GET_ACCOUNT = 2;//请求账户

    /**
     * Params of the latest type-0 or REQUEST_GET_ACCOUNT request, set in getRequest, read by
     * reRequest and cleared in destroy; upload params are never stored here, so reRequest cannot
     * replay an upload.
     */
    private ModifyMemberDataParamsInfo mDataInfo;

    private UploadFileModelPart mPart;

    PersonalCenterModel(PersonalCenterContract.Listener callback) {
        super(callback);
        // The part is registered with the base model and is what startUploadFile uses to send the
        // file.
        mPart = new UploadFileModelPart();
        addModelPart(mPart);
    }

    @Override
    void requestAccount(Map<String, String> map) {
        RetrofitManager.getAPIService()
                .getAccount(map)
                .enqueue(new Callback<AccountNetData>() {

                    @Override
                    public void onResponse(Call<AccountNetData> call, Response<AccountNetData> response) {
                        // Stops here when the base check reports the Retrofit response as empty,
                        // so the listener is not called.
                        if (checkRetrofitResponseIsNull(response)) return;
                        if (response.body() != null) {
                            //处理后台的响应码
                            if (!handleNetworkResponseCode(response.body().getCode(),
                                    response.body().getMsg())) {
                                return;
                            }
                            if (mListener != null) {
                                // getData() is not null-checked here; the account bean passed on
                                // may be null, which the listener handles by showing an error
                                // toast.
                                mListener.onGetAccountSuccess(response.body().getData().getAccount());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountNetData> call, Throwable t) {
                        // Every transport failure of this call is reported with the get-account
                        // error string.
                        onNetworkResponseFailed(t, R.string.error_get_account);
                    }
                });
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void reRequest(Map<String, String> map) {
        // With no earlier type-0 or account request, nothing is resent; an upload type stored
        // elsewhere falls through both branches.
        if (mDataInfo == null) return;
        if (mDataInfo.getRequestType() == 0) {
            setRequestModifyMemberDataParams(map, mDataInfo);
        } else if (mDataInfo.getRequestType() == REQUEST_GET_ACCOUNT) {
            requestAccount(map);
        }
    }

    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        // A fresh map per call; only the token is put here before the request-specific method adds
        // or sends the rest.
        Map<String, String> map = new HashMap<>();
        switch (paramsInfo.getRequestType()) {
            case 0:
                // The instanceof guards mean params of the wrong class for a type are silently
                // ignored and nothing is sent.
                if (paramsInfo instanceof ModifyMemberDataParamsInfo) {
                    mDataInfo = (ModifyMemberDataParamsInfo) paramsInfo;
                    map.put("token", mDataInfo.getToken());
                    setRequestModifyMemberDataParams(map, mDataInfo);
                }
                break;
            case REQUEST_UPLOAD_HEAD_PORTRAIT:
                if (paramsInfo instanceof UploadFileParamsInfo) {
                    startUploadFile((UploadFileParamsInfo) paramsInfo);
                }
                break;
            case REQUEST_GET_ACCOUNT:
                if (paramsInfo instanceof ModifyMemberDataParamsInfo) {
                    mDataInfo = (ModifyMemberDataParamsInfo) paramsInfo;
                    map.put("token", mDataInfo.getToken());
                    requestAccount(map);
                }
                break;

        }
    }

    @Override
    public void destroy() {
        // After this, reRequest returns at once because mDataInfo is null.
        mDataInfo = null;
        mPart = null;
    }

    /**
     * 上传好文件后，需进一步调用网络请求，传送链接给服务器
     *
     * @param paramsInfo 要上传文件的相关参数信息对
     */
    private void startUploadFile(final UploadFileParamsInfo paramsInfo) {
        // Unlike the account call, the listener check repeats the null-body test, because the code
        // handler only runs when a body exists.
        mPart.setUploadFileParams(paramsInfo, new Callback<UploadNetData>() {
            @Override
            public void onResponse(Call<UploadNetData> call, Response<UploadNetData> response) {
                if (checkRetrofitResponseIsNull(response)) return;
                if (response.body() != null) {
                    //处理后台的响应码
                    if (!handleNetworkResponseCode(response.body().getCode(),
                            response.body().getMsg())) {
                        return;
                    }
                }
                if (mListener != null && response.body() != null) {
                    mListener.onGetUploadFileSuccess(response.body().getData().getUpload());
                }
            }

            @Override
            public void onFailure(Call<UploadNetData> call, Throwable t) {
                onNetworkResponseFailed(t, R.string.error_upload_head_portrait);
            }
        });
    }
}
