package com.milavan.phoenix.pop;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity resumed last, so a navigation started without an activity can start from
 * it.
 */
public class PopOtto {

    private static WeakReference<Activity> sTop = new WeakReference<>(null);

    public static void onActivityResumed(@NonNull Activity activity) {
        sTop = new WeakReference<>(activity);
    }

    @Nullable
    public static Activity topActivity() {
        Activity activity = sTop.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
