/*
 * Logs the main thread's stack when that thread stays busy past a timeout while a finger is down.
 * startWatching schedules a stack capture on a private background looper after TIMEOUT ms, and
 * doneWithMainThreadTask cancels it. A capture therefore runs only if no cancel arrives in time.
 */
package com.milavan.wireless.divine.jank;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Main Thread Watchdog 监控卡顿场景
 */
public class MainThreadWatchdog {
    /**
     * A top frame with this name means the main looper is idle and waiting for messages, so such
     * samples are skipped.
     */
    private final String ignoreMethod = "nativePollOnce";
    private int TIMEOUT = 500;
    private Handler mHandler;
    private final Runnable mNextDetectTask = new Runnable() {

        @Override
        public void run() {
            // Runs on the watchdog's own thread and reads the main thread's stack from there.
            Thread thread = Looper.getMainLooper().getThread();
            StackTraceElement[] stackTrace = thread.getStackTrace();
            if (stackTrace.length <= 0) {
                return;
            }
            String methodName = stackTrace[0].getMethodName();
            if (ignoreMethod.equals(methodName)) {
                return;
            }
            
            for (StackTraceElement element : stackTrace) {
                Log.w("MainThreadStack", "==============================jank start===================================");
                Log.w("MainThreadStack", element.toString());
                Log.w("MainThreadStack", "==============================jank end===================================");
            }
        }
    };

    public MainThreadWatchdog() {
        HandlerThread mThread = new HandlerThread("FishBlockTraceThread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public void setTIMEOUT(int timeout) {
        this.TIMEOUT = timeout;
    }

    public void startWatching() {
        // Only arms while a finger is down. Before Skate.init, currentAction
        // reports ACTION_UP, so nothing is armed.
        if (Skate.getInstance().currentAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        // Posting again does not cancel an earlier pending capture, so callers cancel first.
        mHandler.postDelayed(mNextDetectTask, TIMEOUT);
    }

    public void doneWithMainThreadTask() {
        mHandler.removeCallbacks(mNextDetectTask);
    }
}
