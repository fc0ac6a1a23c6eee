/*
 * Wraps a single UploadBean under the field upload, stored and returned unchanged, null until set.
 */
package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.UploadBean;

public class UploadDataNetData {
    private UploadBean upload;

    public UploadBean getUpload() {
        return upload;
    }

    public void setUpload(UploadBean upload) {
        this.upload = upload;
    }

}
