/*
 * Read-only holder with getters only; every field is a String, including the numeric versionCode.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Latest app version from the config. versionCode is a numeric string.
 */
public class VersionBean {

    private String clientId;
    /**
     * Parse this before comparing: as text "12" sorts before "9", though 12 is greater.
     */
    private String versionCode;
    private String versionName;
    /**
     * Null when unset.
     */
    private String downloadFile;
    private String remark;

    public String getClientId() {
        return clientId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadFile() {
        return downloadFile;
    }

    public String getRemark() {
        return remark;
    }
}
