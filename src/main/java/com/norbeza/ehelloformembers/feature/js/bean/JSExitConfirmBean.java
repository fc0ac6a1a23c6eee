package com.norbeza.ehelloformembers.feature.js.bean;

/**
 * Answer of the homework page on closing: whether leaving needs a confirmation.
 */
public class JSExitConfirmBean {

    /**
     * This stays false unless set, which means leaving needs no confirmation.
     */
    private boolean isConfirm;

    public boolean isConfirm() {
        return isConfirm;
    }
}
