package com.norbeza.ehelloformembers.data.bean.localBean;

/**
 * Live class push payload; type 99 marks a live push.
 */
public class LivePushData {

    /**
     * An int left unset stays 0, which is not the live type 99.
     */
    private int type;

    public int getType() {
        return type;
    }
}
