/*
 * Holds the session token with the old and new passwords for a password change, on top of the base
 * request parameters.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.module.modifypassword;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Password change parameters; both passwords are plain text here and hashed by the model.
 */
public class ModifyPasswordParamsInfo extends BaseParamsInfo {

    private String token;
    /**
     * Both passwords are stored exactly as given; this class neither checks nor changes them.
     */
    private String oldPassword;
    private String newPassword;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
