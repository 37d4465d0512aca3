/*
 * Process-wide singleton around a cached thread pool: each task goes to an idle thread or to a new
 * one, with no queue limit.
 */
package com.milavan.wireless.divine.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 诊断工具的后台线程池
 */
public class AliThreadPool {

    private static final AliThreadPool instance = new AliThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AliThreadPool instance() {
        return instance;
    }

    /** 立即在后台线程执行 */
    public void runTaskNow(Runnable task) {
        executor.execute(task);
    }
}
