/*
 * Provides one background HandlerThread for posting work, plus a handler for posting back to a
 * UI-side thread.
 */
package com.milavan.iot.rfid.device.rfidscansdk;

import android.os.Handler;
import android.os.HandlerThread;

public class RFIDWorker {
    private HandlerThread mJSWorkerThread = null;
    private Handler mJSWorkerHandler = null;
    private Handler mainHandler = null;

    private static class SingletonHolder {
        private static final RFIDWorker INSTANCE = new RFIDWorker();
    }

    public static final RFIDWorker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RFIDWorker() {
        initWorkerThread();
    }

    private void initWorkerThread() {
        this.mJSWorkerThread = new HandlerThread("RFIDWorker");
        this.mJSWorkerThread.start();
        this.mJSWorkerHandler = new Handler(this.mJSWorkerThread.getLooper());
        // Handler() binds to the looper of the thread that first calls getInstance, so that thread
        // must have a Looper, and postUIRunnable runs there.
        this.mainHandler = new Handler();
    }

    public void postRunnable(Runnable runnable) {
        this.mJSWorkerHandler.post(runnable);
    }

    public void postUIRunnable(Runnable runnable) {
        this.mainHandler.post(runnable);
    }
}
