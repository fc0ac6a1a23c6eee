package com.norbeza.ehelloformembers.data.bean.localBean;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Parameters of a file upload: local file path, server bucket, and whether the local file is
 * deleted after the upload.
 */
public class UploadFileParamsInfo extends BaseParamsInfo {

    private String files;
    /**
     * Server bucket name; null until set.
     */
    private String bucket;
    /**
     * False until set, so the local file is kept by default.
     */
    private boolean delete;

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
