package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of get-app-ad: code 200 is success, msg the server message, data the payload.
 */
public class ADNetData {

    private int code;
    private String msg;
    private ADDataNetData data;

    /**
     * Only 200 is success; read data only then, and show msg otherwise.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ADDataNetData getData() {
        return data;
    }
}
