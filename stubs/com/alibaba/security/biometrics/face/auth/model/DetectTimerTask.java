// Stand-in for the biometrics SDK's DetectTimerTask (com.alibaba.security.biometrics.face.auth.model): counts down the seconds
// of an action on the main looper and reports each second.
package com.alibaba.security.biometrics.face.auth.model;

import android.os.Handler;
import android.os.Looper;

public class DetectTimerTask {
    public interface TimerListener {
        void countdown(int leftTime);
    }

    private final int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private int left;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            left = Math.max(0, left - 1);
            if (listener != null) listener.countdown(left);
            if (left > 0) handler.postDelayed(this, 1000);
        }
    };

    public DetectTimerTask(int seconds) {
        this.seconds = seconds;
        this.left = seconds;
    }

    public void setTimerTaskListener(TimerListener l) { listener = l; }

    public void start() {
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        left = seconds;
    }

    public boolean isTimeOut() { return left <= 0; }

    public int getLeftTime() { return left; }
}
