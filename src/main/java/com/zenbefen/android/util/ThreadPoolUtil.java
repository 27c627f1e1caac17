package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on the app's shared pool.
 */
public class ThreadPoolUtil {
    /**
     * Idle threads are reused and a new one is made whenever none is free, so tasks never wait in
     * a queue.
     */
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    public static void executeCachedThread(Runnable runnable) {
        cachedPool.execute(runnable);
    }

    /** Stops a pool of a screen's own, with its scheduled and running work. */
    public static void releaseThreadPool(ExecutorService pool) {
        if (pool != null && !pool.isShutdown()) {
            pool.shutdownNow();
        }
    }
}
