package com.norbeza.ehelloformembers.feature.main.detail;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Main page request parameters: request type 1 validates an invitation code, 2 fetches the
 * advertisement.
 */
public class MainDetailParamsInfo extends BaseParamsInfo {

    /**
     * Token sent with the request; the invitation code below is used only by request type 1.
     */
    private String token;
    /**
     * Invitation code, sent under the server's key "refferalCode".
     */
    private String refferalCode;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefferalCode() {
        return refferalCode;
    }

    public void setRefferalCode(String refferalCode) {
        this.refferalCode = refferalCode;
    }
}
