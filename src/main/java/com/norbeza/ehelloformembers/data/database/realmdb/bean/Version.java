/*
 * Realm model caching the newest app version from the config: its build number, display name,
 * download URL and description. The int id is the primary key, so saving another version under the
 * same id can never create a second row beside it.
 */
package com.norbeza.ehelloformembers.data.database.realmdb.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Latest app version from the config; a single row under the default id.
 */
public class Version extends RealmObject {

    @PrimaryKey
    private int id;
    private String clientId;
    /**
     * Numeric build number stored as an int; versionName is a separate text field and is not
     * derived from it.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
