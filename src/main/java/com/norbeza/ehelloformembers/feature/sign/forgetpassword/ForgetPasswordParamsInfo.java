/*
 * Holds the values a forgotten password request reads: account, new password, captcha, captcha
 * type and a source string. Accessors only store and return fields; nothing is checked or
 * converted, so a field that is never set stays null.
 */
package com.norbeza.ehelloformembers.feature.sign.forgetpassword;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Forgotten password parameters: request type 0 asks for a captcha, the model's
 * REQUEST_FORGET_PASSWORD resets the password.
 */
public class ForgetPasswordParamsInfo extends BaseParamsInfo {

    private String username;
    private String password;
    private String captcha;
    /**
     * Captcha type, "forget" here.
     */
    private String type;
    private String source;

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
}
