package com.weldaro.phone.android.mobilesdk.common_ui.safe;

import android.util.Log;

/**
 * A Runnable whose failure is logged instead of crashing the thread it runs on.
 */
public abstract class SRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            Log.e("SRunnable", "run failed", t);
        }
    }

    public abstract void safeRun();
}
