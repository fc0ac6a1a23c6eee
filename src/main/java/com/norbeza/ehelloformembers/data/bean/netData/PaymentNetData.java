package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of app-pay/payment: code 200 is success, msg the server message, data the
 * payload.
 */
public class PaymentNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private PaymentDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PaymentDataNetData getData() {
        return data;
    }
}
