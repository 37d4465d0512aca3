package com.milavan.component.hooks;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer for the lists' periodic refreshes. Each scheduled task runs every period ms on
 * the main thread (the tasks update views) until it is cancelled.
 */
public final class CNTimer {

    private static final Timer timer = new Timer("CNTimer", true);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private CNTimer() {
    }

    public static TimerTask schedule(long period, final TimerTask task) {
        if (task == null || period <= 0) {
            return null;
        }
        TimerTask scheduled = new TimerTask() {
            @Override
            public void run() {
                handler.post(task);
            }

            @Override
            public boolean cancel() {
                task.cancel();
                return super.cancel();
            }
        };
        timer.scheduleAtFixedRate(scheduled, period, period);
        return scheduled;
    }
}
