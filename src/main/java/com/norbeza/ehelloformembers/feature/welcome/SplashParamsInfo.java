package com.norbeza.ehelloformembers.feature.welcome;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Parameters of the config request made on the splash page.
 */
public class SplashParamsInfo extends BaseParamsInfo {

    /**
     * Sent as the clientName parameter of the config request.
     */
    private String clientName;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
