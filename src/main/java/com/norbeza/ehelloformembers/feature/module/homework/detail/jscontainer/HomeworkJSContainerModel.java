/*
 * Uploads one file and reports the resulting upload bean to the listener. The upload request
 * itself is delegated to a shared UploadFileModelPart registered with this model. A response is
 * checked in order: missing response, server error code, missing data. Only a body that passes all
 * three checks reaches onGetUploadFileSuccess; transport errors and missing data are reported as a
 * failed upload with the upload error string.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer;

import androidx.annotation.NonNull;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.model.part.UploadFileModelPart;
import com.norbeza.ehelloformembers.data.bean.localBean.UploadFileParamsInfo;
import com.norbeza.ehelloformembers.data.bean.netData.UploadNetData;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeworkJSContainerModel extends HomeworkJSContainerContract.Model<HomeworkJSContainerContract.Listener> {

    /**
     * Sends the actual upload; registered through addModelPart in the constructor and set to null
     * by destroy.
     */
    private UploadFileModelPart mPart;

    HomeworkJSContainerModel(HomeworkJSContainerContract.Listener listener) {
        super(listener);
        mPart = new UploadFileModelPart();
        addModelPart(mPart);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void reRequest(Map<String, String> map) {
        // The renewed token goes in the request header, so the upload is sent again as it was.
        getRequest(getParamsInfo());
    }

    @Override
    protected void getRequest(BaseParamsInfo info) {
        // info must be an UploadFileParamsInfo, or the cast throws ClassCastException.
        mPart.setUploadFileParams((UploadFileParamsInfo) info, new Callback<UploadNetData>() {
            @Override
            public void onResponse(@NonNull Call<UploadNetData> call, @NonNull Response<UploadNetData> response) {
                if (checkRetrofitResponseIsNull(response)) return;
                // Stops here when the server code check returns false, so an error code never
                // reaches the success callback.
                if (response.body() != null && !handleNetworkResponseCode(response.body().getCode(),
                        response.body().getMsg())) return;
                // A body whose data is null is turned into a failure with the upload error string
                // instead of reaching getUpload() on null.
                if (response.body() != null && response.body().getData() == null) {
                    onNetworkResponseFailed(new IllegalStateException("Response data is missing"), R.string.error_upload_file);
                    return;
                }
                if (mListener != null && response.body() != null) {
                    // getData() was checked above, so a body reaching here has data.
                    mListener.onGetUploadFileSuccess(response.body().getData().getUpload());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UploadNetData> call, @NonNull Throwable t) {
                onNetworkResponseFailed(t, R.string.error_upload_file);
            }
        });
    }

    @Override
    public void destroy() {
        // Only drops the reference; calling getRequest after this throws NullPointerException on
        // mPart.
        mPart = null;
    }

}
