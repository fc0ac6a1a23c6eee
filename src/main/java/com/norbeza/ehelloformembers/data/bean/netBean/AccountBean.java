package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

/**
 * Member account: balance, class hour cards and available courses.
 */
public class AccountBean {

    /**
     * Kept as the server's text and never parsed here.
     */
    private String balance;
    /**
     * Null when the server sends no cards.
     */
    private List<CardBean> cards;
    /**
     * 0 when the response leaves the field out.
     */
    private int availableCourses;

    public String getBalance() {
        return balance;
    }

    public List<CardBean> getCards() {
        return cards;
    }

    public int getAvailableCourses() {
        return availableCourses;
    }
}
