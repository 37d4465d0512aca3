package com.milavan.wireless.im.support;

import android.app.Activity;

/**
 * Runs a view update once the activity's window content is laid out; does nothing for a missing
 * or finishing activity.
 */
public final class LazyShower {

    private LazyShower() {
    }

    public static void show(Activity activity, Runnable runnable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getWindow().getDecorView().post(runnable);
    }
}
