// Stand-in for the mPaaS framework (Quinox)'s AsyncTaskExecutor (com.alipay.mobile.quinox.asynctask): the framework's background
// executor; schedule runs a named task after a delay.
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit) {
        return scheduler.schedule(task, delay, unit);
    }
}
