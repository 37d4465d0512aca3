/*
 * Hooks activity lifecycle events to drive uploads: when the first activity starts, an app-start
 * task is posted to Gandalf's event queue, and when the last started activity stops, a sync runs.
 */
package me.ele.gandalf;

import android.app.Activity;

import me.ele.util.SimpleActivityLifecycleCallbacks;

class GandalfLifeCycleCallbacks extends SimpleActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is read before calling super here but after super in onActivityStopped, so
        // zero means no other activity is started in either case.
        if (getStartedActivityCount() == 0)
            Gandalf.getEventQueue().post(new AppStartTask());
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (getStartedActivityCount() == 0) Gandalf.sync();
    }


    private static class AppStartTask implements Runnable {
        @Override
        public void run() {
            Gandalf.trackerInstalledApp();
            Gandalf.sync();
        }
    }

}
