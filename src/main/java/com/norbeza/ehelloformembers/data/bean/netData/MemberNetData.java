package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of the user login, register and password requests: code 200 is success, msg
 * the server message, data the payload.
 */
public class MemberNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private MemberDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MemberDataNetData getData() {
        return data;
    }
}
