package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of user/refresh-user-info: code 200 is success, msg the server message, data
 * the payload.
 */
public class FetchMemberInfoNetData {

    /**
     * Only a code of 200 makes data meaningful, so check it before reading the payload.
     */
    private int code;
    private String msg;
    private FetchMemberInfoDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public FetchMemberInfoDataNetData getData() {
        return data;
    }
}
