package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of requests whose payload the app does not read: code 200 is success and msg
 * the server message.
 */
public class CommonNetData {

    /**
     * Any code other than 200 means the request failed.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
