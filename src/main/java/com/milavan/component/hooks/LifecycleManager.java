/*
 * A single shared instance listens to every activity of the application. It appends a page name
 * each time an activity resumes and keeps the last twenty names; currentTrace joins them for
 * reporting. Until init supplies an adapter, class names are used.
 */
package com.milavan.component.hooks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.panoramaservice.PanoramaAdapter;

/**
 * Follows the activities of the app and keeps a trace of the pages the user went through, named
 * by the panorama adapter.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleManager INSTANCE = new LifecycleManager();
    /**
     * Cap on the trace; older pages are dropped from the front.
     */
    private static final int MAX_TRACE = 20;
    private final java.util.LinkedList<String> trace = new java.util.LinkedList<>();
    private PanoramaAdapter adapter;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, PanoramaAdapter adapter) {
        this.adapter = adapter;
        // Unregistering first makes a repeated init register the callbacks only once.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The pages visited, oldest first, joined by ">", under the key "trace". */
    public synchronized java.util.Map<String, String> currentTrace() {
        StringBuilder sb = new StringBuilder();
        for (String page : trace) {
            if (sb.length() > 0) {
                sb.append('>');
            }
            sb.append(page);
        }
        return java.util.Collections.singletonMap("trace", sb.toString());
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Returning to a page appends it again: A, then B, then back to A gives A>B>A.
        String name = adapter == null ? null : adapter.getPageName(activity);
        trace.add(name == null ? activity.getClass().getSimpleName() : name);
        // When the 21st name is added, the oldest is removed, so the trace keeps 20 names.
        while (trace.size() > MAX_TRACE) {
            trace.removeFirst();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
