package me.ele.eriskconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

@RequiresApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AppLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    private int visibleActivityCount = 0;

    private boolean backgroundRunning = false;

    /**
     * Called when activities start. The app can go from background to foreground
     * at that time.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        if (backgroundRunning) {
            backgroundRunning = false;
            onAppBroughtToForeground(activity.getApplication());
        }

        visibleActivityCount++;
    }

    /**
     * Counts stopped activities. The app can go from foreground to
     * background when the last Activity is stopped.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        visibleActivityCount--;
        backgroundRunning = 0 == visibleActivityCount;

        if (backgroundRunning) {
            onAppBroughtToBackground(activity.getApplication());
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Nothing to do
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Nothing to do
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Nothing to do
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Nothing to do
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Nothing to do
    }

    public final int getVisibleActivityCount() {
        return visibleActivityCount;
    }

    /**
     * Called when the app goes from the background to the foreground.
     *
     * @param app
     *            The instance of Application for which the callback does
     *            something.
     */
    protected void onAppBroughtToForeground(Context app) {}

    /**
     * Called when the app goes from the foreground to the background.
     *
     * @param app
     *            The instance of Application for which the callback does
     *            something.
     */
    protected void onAppBroughtToBackground(Context app) {}
}
