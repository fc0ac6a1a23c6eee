/*
 * Carries register input: account, password, captcha, captcha type, client source and two int
 * flags. It has the same flag pair as LoginParamsInfo and the same captcha fields as the forgotten
 * password parameters. Accessors only store and return values; nothing is validated, so unset
 * strings stay null and unset ints stay 0.
 */
package com.norbeza.ehelloformembers.feature.sign.register;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Register parameters: request type 0 asks for a captcha, the model's REQUEST_REGISTER registers.
 */
public class RegisterParamsInfo extends BaseParamsInfo {

    private String username;
    private String password;
    private String captcha;
    /**
     * Captcha type, "register" here.
     */
    private String type;
    /**
     * Client name and version code.
     */
    private String source;
    /**
     * The flags are ints rather than booleans, so any int value set by a caller is passed on
     * unchanged.
     */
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

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
