/*
 * Counts the app's started activities. When the count goes from zero to one, it re-inits the IM
 * channel topics if the engine initialized. register() installs one instance on the application,
 * and later calls do nothing. Only start and stop events are used.
 */
package com.milavan.sdk.im;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.im.IMServiceEngine;

/**
 * Watches the app's activities once registered: when the app comes back to the foreground, the IM
 * topics are subscribed again so pushes resume.
 */
public class ForegroundListener implements Application.ActivityLifecycleCallbacks {

    private static ForegroundListener instance;
    private int started;

    public static synchronized void register(Application application) {
        if (instance == null) {
            instance = new ForegroundListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // started++ == 0 tests the count before it rises, so only the first start after all
        // activities stopped triggers. The count rises even when the engine is not initialized.
        if (started++ == 0 && IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getChannelModule().initTopics();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative, e.g. for a stop whose start came before register().
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
