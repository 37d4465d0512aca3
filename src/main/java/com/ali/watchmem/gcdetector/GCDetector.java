/*
 * Each time the collector reclaims an instance, finalize logs the current time and sends a GC
 * signal through GCSignalSender.
 */
package com.ali.watchmem.gcdetector;

import com.ali.watchmem.logger.WatchmemLogger;

public class GCDetector {
    private static final String TAG = "GCDetector";
    // GCDetector对象一旦回收，则必然经历了一次完整的GC
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        WatchmemLogger.i(TAG, "" + System.currentTimeMillis());
        GCSignalSender.sendGCSignal();
    }
}
