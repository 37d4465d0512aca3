/*
 * Process-wide singleton that hands Runnables either to a cached thread pool or to a Handler bound
 * to the main looper.
 */
package com.milavan.wireless.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread (postTask) or on it (postUiTask, optionally after a delay).
 */
public class Coordinator {

    private static final Coordinator INSTANCE = new Coordinator();

    /**
     * A cached pool never queues: each task starts at once on an idle or newly created thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Coordinator getInstance() {
        return INSTANCE;
    }

    public void postTask(Runnable task) {
        executor.execute(task);
    }

    public void postUiTask(Runnable task) {
        mainHandler.post(task);
    }

    public void postUiTask(Runnable task, long delayMillis) {
        // The delay is counted from now on the uptime clock that Handler uses.
        mainHandler.postDelayed(task, delayMillis);
    }
}
