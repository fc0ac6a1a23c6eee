/*
 * Event payload that the presenter posts as a sticky EventBus event when logout is confirmed; the
 * presenter leaves its flag unset.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean;

public class SignOutBean {
    public Boolean is;

    public Boolean getIs() {
        return is;
    }

    public void setIs(Boolean is) {
        this.is = is;
    }
}
