package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of setting/config: code 200 is success, msg the server message, data the
 * payload.
 */
public class ConfigNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private ConfigDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ConfigDataNetData getData() {
        return data;
    }
}
