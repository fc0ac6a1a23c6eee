package com.norbeza.ehelloformembers.data.bean.netData;

/**
 * Response envelope of order/get-room-info: code 200 is success, msg the server message, data the
 * payload.
 */
public class LiveBroadcastNetData {

    /**
     * Read data only after getCode() returns 200.
     */
    private int code;
    private String msg;
    private LiveBroadcastDataNetData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LiveBroadcastDataNetData getData() {
        return data;
    }
}
