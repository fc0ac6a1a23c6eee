/*
 * Carries login input to the model: account, password and two int flags. The flags are plain ints
 * with no range check here, so any value a caller sets passes through. Getters return fields as
 * stored, so unset strings stay null and unset ints 0.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Login parameters; the password is plain text here and hashed by the model.
 */
public class LoginParamsInfo extends BaseParamsInfo {

    private String username;
    private String password;
    private int isChild;
    private int isAcceptProtocol;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsChild() {
        return isChild;
    }

    public void setIsChild(int isChild) {
        this.isChild = isChild;
    }

    public int getIsAcceptProtocol() {
        return isAcceptProtocol;
    }

    public void setIsAcceptProtocol(int isAcceptProtocol) {
        this.isAcceptProtocol = isAcceptProtocol;
    }
}
