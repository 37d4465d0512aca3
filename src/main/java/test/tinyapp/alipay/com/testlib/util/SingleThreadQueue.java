/*
 * Runs posted tasks one at a time, in order, on a dedicated HandlerThread created and started by
 * the constructor. Every task is wrapped in SafeRunnable so a throwing task does not end the
 * thread. Posts are ignored once the thread has quit.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单线程队列
 */
public class SingleThreadQueue {

    /**
     * Shared by all instances so that each worker thread gets a distinct numbered name.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(0);

    private final HandlerThread thread;
    private final Handler handler;

    /**
     * The thread is started before getLooper is called, which waits until that thread's looper is
     * ready.
     */
    public SingleThreadQueue(int priority) {
        thread = new HandlerThread("SingleThreadQueue-worker-" + threadCounter.getAndIncrement(), priority);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public SingleThreadQueue() {
        this(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public void post(Runnable run) {
        if (run == null) {
            return;
        }
        // Tasks posted after quit are dropped without any error.
        if (!thread.isAlive()) {
            return;
        }
        final SafeRunnable safeRunnable = new SafeRunnable(run);
        handler.post(safeRunnable);
    }

    public void postAtTime(Runnable action, long upTimeMillis) {
        if (action == null) {
            return;
        }
        if (!thread.isAlive()) {
            return;
        }
        final SafeRunnable safeRunnable = new SafeRunnable(action);
        // The time is on the uptime clock used by Handler, not wall-clock time.
        handler.postAtTime(safeRunnable, upTimeMillis);
    }

    public void quit() {
        if (thread != null && thread.isAlive()) {
            // Quitting the looper discards messages still pending, so queued tasks that have not
            // started never run.
            thread.quit();
        }
    }

}
