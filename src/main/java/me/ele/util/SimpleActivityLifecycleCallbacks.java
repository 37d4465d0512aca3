/*
 * Counts activities between start and stop; every other callback is empty, left for subclasses to
 * override.
 */
package me.ele.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks that do nothing but count the started activities, so subclasses can tell
 * foreground (count above zero) from background.
 */
public class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedActivityCount;

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays above zero through the switch.
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero if a stop arrives for an activity that
        // started before these callbacks were registered.
        if (startedActivityCount > 0) {
            startedActivityCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
