/*
 * Process-wide shared executor for background work, by default a fixed pool with one thread per
 * available processor. The static executor can be replaced, and all calls go to whichever executor
 * is current.
 */
package test.tinyapp.alipay.com.testlib.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
public class ThreadPool {

    private static final int poolSize = Runtime.getRuntime().availableProcessors();

    private static final ThreadFactory threadFactory = new ThreadFactory() {

        // Numbers threads in creation order, giving names like "ThreadPool-worker-0".
        final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ThreadPool-worker-" + counter.getAndIncrement());
        }

    };

    private static ExecutorService executor = Executors.newFixedThreadPool(poolSize, threadFactory);

    /** 设置Executor */
    public static void setExecutor(ExecutorService newExecutor) {
        executor = newExecutor;
    }

    public static void execute(Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the
        // runnable is held in that Future and not rethrown.
        executor.submit(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return executor.submit(callable);
    }

    /**
     * Stops new submissions and lets queued tasks finish, whereas shutdownNow also interrupts
     * running tasks and drops queued ones.
     */
    public static void shutdown() {
        executor.shutdown();
    }

    public static void shutdownNow() {
        executor.shutdownNow();
    }

}
