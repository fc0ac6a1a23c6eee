/*
 * Holds one package-private boolean that stays false, because the empty constructor never sets it.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.bean;

public class RefreshBean {
    boolean is;
    public RefreshBean(){

    }
}
