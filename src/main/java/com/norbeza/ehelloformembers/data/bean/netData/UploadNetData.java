package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of upload/index: code 200 is success, msg the server message, data the
 * payload.
 */
public class UploadNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private UploadDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UploadDataNetData getData() {
        return data;
    }
}
