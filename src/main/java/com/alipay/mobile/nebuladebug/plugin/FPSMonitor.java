package com.alipay.mobile.nebuladebug.plugin;

import android.util.Log;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

/**
 * Measures the frame rate once per request by posting itself as a Choreographer frame callback and
 * counting frames. The first frame only records a start time. Later frames are counted until at
 * least 300 ms have passed, then fps = 1000 × frames / elapsed ms; for example, 18 frames over 300
 * ms gives 60. The result is delivered to the callback after stop() unregisters the monitor and
 * resets its state, so each measurement reports once. Requests made while a measurement is running
 * are chained onto the pending callback, so only one frame loop runs on the shared singleton.
 */
public class FPSMonitor implements Choreographer.FrameCallback {
    private static final String TAG = "FPSMonitor";
    private long lastFrameStartTime;
    private int frameRendered;
    private int fps;
    private Choreographer choreographer;
    private static final int INTERVAL = 300;

    private FPSCallBack fpsCallBack;

    private FPSMonitor() {
        choreographer = Choreographer.getInstance();
    }

    public static FPSMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void getFpsInfo(FPSCallBack fpsCallBack) {
        // With a measurement already pending, the old and new callbacks are wrapped so both get
        // the same reading. No second frame callback is posted, because the running loop will
        // deliver it.
        final FPSCallBack previous = this.fpsCallBack;
        if (previous != null) {
            final FPSCallBack next = fpsCallBack;
            this.fpsCallBack = new FPSCallBack() {
                @Override
                public void onFpsCallback(int fps) {
                    previous.onFpsCallback(fps);
                    if (next != null) {
                        next.onFpsCallback(fps);
                    }
                }
            };
            return;
        }
        this.fpsCallBack = fpsCallBack;

        choreographer.postFrameCallback(this);
    }

    private void stop() {
        choreographer.removeFrameCallback(this);
        fpsCallBack = null;
        lastFrameStartTime = 0;
        frameRendered = 0;
        fps = 0;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long now = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
        if (lastFrameStartTime > 0L) {
            long diff = now - lastFrameStartTime;
            frameRendered++;
            if (diff >= INTERVAL) {
                // This uses integer arithmetic. For example, 20 frames over 333 ms gives 20000 /
                // 333 = 60.
                fps = (int) (1000 * frameRendered / diff);
                lastFrameStartTime = now;
                frameRendered = 0;
                if (fpsCallBack != null) {
                    Log.v(TAG, frameRendered + " " + fps);
                    FPSCallBack callBack = fpsCallBack;
                    int result = fps;
                    // State is cleared before the callback runs, so a callback that requests a new
                    // reading starts from a clean state.
                    stop();
                    callBack.onFpsCallback(result);
                    return;
                }
            }
        } else {
            lastFrameStartTime = now;
        }
        // The monitor re-posts itself each frame until a result is delivered.
        choreographer.postFrameCallback(this);
    }

    private static class SingletonHolder {
        private static final FPSMonitor INSTANCE = new FPSMonitor();
    }

    public interface FPSCallBack {
        void onFpsCallback(int fps);
    }
}
