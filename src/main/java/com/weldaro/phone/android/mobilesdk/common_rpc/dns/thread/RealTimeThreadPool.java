/*
 * Supplies a process-wide executor for short tasks. getInstance lazily creates the singleton and
 * the static executor together under a lock. execute hands each task to that pool, or to a fresh
 * thread when the pool is absent or shut down. Pool threads come from DefaultThreadFactory, which
 * names them and forces them to be non-daemon at normal priority.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.dns.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RealTimeThreadPool {
    private static RealTimeThreadPool instance;
    private static final Object lock = new Object();
    private static ExecutorService executor;

    public static RealTimeThreadPool getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RealTimeThreadPool();
                    // One core thread and up to 100 in total, with idle extras reclaimed after 120
                    // seconds. The SynchronousQueue holds no tasks, so each task needs a thread at
                    // once. Once 100 threads are busy, DiscardPolicy drops further tasks silently.
                    executor = new ThreadPoolExecutor(1, 100, 120, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new DefaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return instance;
    }

    public void execute(Runnable r) {
        if (executor == null || executor.isShutdown()) {
            new Thread(r).start();
        } else {
            executor.execute(r);
        }
    }

    static class DefaultThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // poolNumber is static and shared by all factories, so each factory gets a distinct
            // prefix such as pool-1-thread-. threadNumber then numbers that factory's threads from
            // 1.
            namePrefix = "pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
