package com.mingyuechunqiu.agile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Agile framework's ThreadPoolUtils (not served here): runs actions on a shared
 * cached thread pool.
 */
public class ThreadPoolUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeAction(Runnable action) {
        EXECUTOR.execute(action);
    }
}
