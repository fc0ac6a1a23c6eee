package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * A class hour card of the member account.
 */
public class CardBean {

    /**
     * Whole class hours left on this card; 0 when absent.
     */
    private int remainClassHour;

    public int getRemainClassHour() {
        return remainClassHour;
    }
}
