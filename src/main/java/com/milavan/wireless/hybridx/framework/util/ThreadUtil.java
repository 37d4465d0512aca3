/*
 * Runs tasks on the Android main thread or on a shared worker pool.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread and worker-thread helpers.
 */
public class ThreadUtil {

    /**
     * Bound to the main looper, so the handler can be created on whatever thread first loads the
     * class.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sWorker = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs inline when already on the main thread, so the task finishes before this returns.
     * Otherwise it is queued and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnWorkThread(Runnable runnable) {
        if (runnable != null) {
            sWorker.execute(runnable);
        }
    }
}
