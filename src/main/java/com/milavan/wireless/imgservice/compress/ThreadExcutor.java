package com.milavan.wireless.imgservice.compress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads image compression runs on. shutDown stops them; the next task starts new
 * ones.
 */
public class ThreadExcutor {

    private static ExecutorService sExecutor;

    public static synchronized void execute(Runnable runnable) {
        if (sExecutor == null || sExecutor.isShutdown()) {
            sExecutor = Executors.newFixedThreadPool(2);
        }
        sExecutor.execute(runnable);
    }

    public static synchronized void shutDown() {
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }
}
