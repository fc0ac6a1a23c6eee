package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of user/account: code 200 is success, msg the server message, data the
 * payload.
 */
public class AccountNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private AccountStatementDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AccountStatementDataNetData getData() {
        return data;
    }
}
