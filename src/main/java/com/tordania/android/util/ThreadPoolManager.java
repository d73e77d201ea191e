/*
 * Process-wide singleton around one cached thread pool; execute passes each Runnable to it,
 * reusing idle threads and creating new ones with no upper limit.
 */
package com.tordania.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private ExecutorService executor;
    private int poolSize = 9;

    private ThreadPoolManager() {
        if (executor != null && executor.isTerminated()) {
            executor.shutdownNow();
            executor = null;
        }
        this.executor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        if (null != executor) {
            executor.execute(runnable);
        }
    }
}
