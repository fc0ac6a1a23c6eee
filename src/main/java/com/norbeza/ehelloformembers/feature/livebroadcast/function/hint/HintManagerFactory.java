/*
 * Lazily creates one shared HintManager through double-checked locking on a volatile field, so
 * threads calling at the same time get the same instance. release clears it, and the next
 * getInstance builds a new one.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.function.hint;

public class HintManagerFactory {

    private static volatile HintManagerable sManagerable;

    public static HintManagerable getInstance() {
        if (sManagerable == null) {
            synchronized (HintManagerFactory.class) {
                if (sManagerable == null) {
                    sManagerable = new HintManager();
                }
            }
        }
        return sManagerable;
    }

    public static void release() {
        sManagerable = null;
    }
}
