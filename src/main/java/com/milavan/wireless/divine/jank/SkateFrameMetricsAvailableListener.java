/*
 * Receives each frame's timing on the handler thread given at registration and passes a copy to a
 * per-activity jank calculator. In debug mode, each frame also resets the main-thread watchdog.
 */
package com.milavan.wireless.divine.jank;

import android.app.Activity;
import android.view.FrameMetrics;
import android.view.Window;

final class SkateFrameMetricsAvailableListener implements Window.OnFrameMetricsAvailableListener {
    private final SkateJankCalculator calculator;
    private MainThreadWatchdog watchdog;

    public SkateFrameMetricsAvailableListener(Activity context) {
        calculator = new SkateJankCalculator(context);
        watchdog = new MainThreadWatchdog();
        if (Skate.getInstance().isDebug) {
            watchdog.setTIMEOUT(Skate.getInstance().debugJankTraceTimeOut);
        }
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // Copies the metrics so the calculator keeps its own instance rather than the one passed
        // to this callback.
        calculator.onFrameMetricsAvailable(new FrameMetrics(frameMetrics));
        if (Skate.getInstance().isDebug) {
            if (null != watchdog) {
                // Cancel, then re-arm: a stack dump fires only if the next frame fails to arrive
                // within the timeout while a finger is down.
                watchdog.doneWithMainThreadTask();
                watchdog.startWatching();
            }
        }

    }

    void report() {
        calculator.report();
    }
}
