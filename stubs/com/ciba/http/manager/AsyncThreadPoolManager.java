// Stand-in for the data-collection SDK's thread pool (com.ciba.http.manager.AsyncThreadPoolManager).
package com.ciba.http.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncThreadPoolManager {
    private static final AsyncThreadPoolManager INSTANCE = new AsyncThreadPoolManager();
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static AsyncThreadPoolManager getInstance() { return INSTANCE; }

    public ExecutorService getThreadPool() { return pool; }
}
