package com.norbeza.ehelloformembers.feature.sign.login;

/**
 * Sticky event with the nickname and face review flags after a login.
 */
public class LoginBeanEv {

    /**
     * Both start false, so a receiver sees false for any flag not set.
     */
    private boolean name;
    private boolean face;

    public void setName(boolean name) {
        this.name = name;
    }

    public void setFace(boolean face) {
        this.face = face;
    }
}
