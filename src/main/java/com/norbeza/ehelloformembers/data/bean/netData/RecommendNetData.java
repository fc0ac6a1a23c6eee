package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of get-explore-info: code 200 is success, msg the server message, data the
 * payload.
 */
public class RecommendNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private RecommendDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RecommendDataNetData getData() {
        return data;
    }
}
