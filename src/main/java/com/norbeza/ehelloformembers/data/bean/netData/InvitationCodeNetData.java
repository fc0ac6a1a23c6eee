package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of user/check-school-code: code 200 is success, msg the server message, data
 * the payload.
 */
public class InvitationCodeNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private InvitationCodeDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InvitationCodeDataNetData getData() {
        return data;
    }
}
