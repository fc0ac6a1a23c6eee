/*
 * Uploads one local file to the server as a multipart form and reports the outcome through a
 * Retrofit callback that the caller supplies. setUploadFileParams checks the inputs, builds a form
 * that holds a bucket field and the file part, and passes the parts to uploadFile, which enqueues
 * the request. Any failed check returns without a word, so in that case the callback is never
 * called.
 */
package com.norbeza.ehelloformembers.base.model.part;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.data.bean.localBean.UploadFileParamsInfo;
import com.norbeza.ehelloformembers.data.bean.netData.UploadNetData;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.mingyuechunqiu.agile.base.model.part.BaseAbstractModelPart;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * description：上传文件Model组件
 */

public class UploadFileModelPart extends BaseAbstractModelPart {
    /**
     * No fields or open requests are held here, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }

    public void setUploadFileParams(UploadFileParamsInfo paramsInfo, Callback<UploadNetData> callback) {
        if (paramsInfo == null || callback == null) {
            return;
        }
        // isEmpty is true for both null and "", so a missing path sends nothing.
        if (!TextUtils.isEmpty(paramsInfo.getFiles())) {
            File file = new File(paramsInfo.getFiles());
            if (!file.exists()) {
                return;
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("bucket", paramsInfo.getBucket());

            try {
                // Encoding keeps names with spaces or non-ASCII text valid in the part header; for
                // example "my file.png" becomes "my+file.png".
                builder.addFormDataPart("files", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Every JVM must support UTF-8, so in practice this fallback name is never
                // reached.
                builder.addFormDataPart("files", "error_placeholder.png", requestFile);
            }

            uploadFile(builder.build().parts(), callback);
        }
    }

    private void uploadFile(List<MultipartBody.Part> parts, Callback<UploadNetData> callback) {
        Call<UploadNetData> call = RetrofitManager.getAPIService().uploadFile(parts);
        // enqueue returns at once; on Android, Retrofit hands the response or failure to the
        // callback on the main thread.
        call.enqueue(callback);
    }
}
