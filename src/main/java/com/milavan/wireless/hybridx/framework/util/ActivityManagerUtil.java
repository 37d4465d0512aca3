/*
 * Tracks created activities through Application lifecycle callbacks and holds them by weak
 * reference, so the list does not keep them alive. Creation appends an entry and destruction
 * removes it. getTopActivity returns the newest entry whose activity is still reachable. Only
 * activities created after init are seen.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities of the app, top last.
 */
public class ActivityManagerUtil implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Calling again with the same Application does nothing. A different Application gets the
     * callbacks moved to it, and the list stays as it is.
     */
    public synchronized void init(Application application) {
        if (application == null || mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getTopActivity() {
        // Scans from the newest entry down and skips references already cleared, returning null
        // when none remain.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Walks backward so that removals do not shift the indexes still to be visited. It drops
        // the destroyed activity and any cleared reference on the way.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
    }
}
