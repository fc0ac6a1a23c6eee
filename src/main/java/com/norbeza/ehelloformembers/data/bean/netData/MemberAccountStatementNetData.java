package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of app-pay/create-order: code 200 is success, msg the server message, data the
 * payload.
 */
public class MemberAccountStatementNetData {

    /**
     * Only a code of 200 makes data meaningful, so check it before reading the payload.
     */
    private int code;
    private String msg;
    private MemberAccountStatementDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MemberAccountStatementDataNetData getData() {
        return data;
    }
}
