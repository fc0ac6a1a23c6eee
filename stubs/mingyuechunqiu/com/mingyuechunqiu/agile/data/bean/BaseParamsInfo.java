package com.mingyuechunqiu.agile.data.bean;

/**
 * Stand-in for the Agile framework's BaseParamsInfo (not served here): request parameters passed
 * from a presenter to its model; the request type picks which request the model sends.
 */
public class BaseParamsInfo {

    private int requestType;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
