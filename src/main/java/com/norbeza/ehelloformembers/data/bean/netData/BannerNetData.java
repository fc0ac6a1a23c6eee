package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of get-app-banner: code 200 is success, msg the server message, data the
 * payload.
 */
public class BannerNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private BannerDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BannerDataNetData getData() {
        return data;
    }
}
