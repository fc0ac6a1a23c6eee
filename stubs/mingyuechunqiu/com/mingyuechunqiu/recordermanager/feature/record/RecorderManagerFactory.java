package com.mingyuechunqiu.recordermanager.feature.record;

/**
 * Stand-in for RecorderManager's RecorderManagerFactory (not served here): makes recorders.
 */
public class RecorderManagerFactory {

    public static RecorderManagerable newInstance() {
        return new SilentRecorderManager();
    }
}
