/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped, once init has registered the singleton with the Application; it also records
 * when named pages begin initialising.
 */
package com.milavan.hunter.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts started activities so the tracker knows whether the app is in the foreground. */
public class LfUtil implements Application.ActivityLifecycleCallbacks {
    private static final LfUtil INSTANCE = new LfUtil();
    /**
     * Activities currently started; the stop callback never lets it drop below zero, and any value
     * above zero counts as foreground.
     */
    private int started;
    private boolean inited;
    private final java.util.Map<String, Long> pageInitStart = new java.util.HashMap<>();

    public static LfUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (inited) {
            return;
        }
        // The flag stops a second init from registering the callbacks again, which would count
        // each start and stop twice.
        inited = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Notes when a page starts initialising; with overwrite false an earlier start is kept. */
    public synchronized void onPageInitBefore(String pageName, boolean overwrite) {
        if (pageName == null || (!overwrite && pageInitStart.containsKey(pageName))) {
            return;
        }
        // Wall-clock millis, keyed by page name.
        pageInitStart.put(pageName, System.currentTimeMillis());
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityStopped(Activity activity) { if (started > 0) started--; }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
