/*
 * Keeps a static list of listener entries, guarded by the class lock, and one Dispatcher
 * registered with the application that turns every activity event into calls on the matching
 * entries. ActivityBuilder collects the target and callbacks, and listen() adds the entry. For
 * each event, the dispatcher takes a snapshot of the matching entries, so callbacks can add or
 * remove listeners while it runs.
 */
package com.selraro.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selraro.lib.lifecycle.manager.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity lifecycle events of the whole app, for listeners on all activities or on one.
 * init() registers with the application and starts the ActivityStack. A listener on one
 * activity ends with that activity's destruction.
 *
 * <pre>Lifecycle.activity().onAll().with(callbacks).listen();</pre>
 */
public class Lifecycle {

    static final class Entry {
        /**
         * The reference is weak so an entry does not keep a finished activity in memory; once the
         * activity is collected, the entry matches no activity.
         */
        final WeakReference<Activity> activity;
        final boolean all;
        final ACTIVITIES.All callbacks;

        Entry(Activity activity, boolean all, ACTIVITIES.All callbacks) {
            this.activity = activity == null ? null : new WeakReference<>(activity);
            this.all = all;
            this.callbacks = callbacks;
        }

        boolean matches(Activity a) {
            // Matching compares by identity, so a listener on one activity instance never fires
            // for another instance of the same class.
            return all || (activity != null && activity.get() == a);
        }
    }

    private static final List<Entry> entries = new ArrayList<>();
    private static boolean registered;

    public static synchronized void init(Application application) {
        // Registration happens only once however often init runs, while ActivityStack.init is
        // called on every call.
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(new Dispatcher());
        }
        ActivityStack.init();
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    static synchronized void add(Entry entry) {
        entries.add(entry);
    }

    static synchronized void remove(Entry entry) {
        entries.remove(entry);
    }

    private static synchronized List<Entry> matching(Activity activity) {
        // The list is built under the lock and returned as a copy, so dispatch iterates without
        // holding the lock.
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.matches(activity)) {
                list.add(e);
            }
        }
        return list;
    }

    public static class ActivityBuilder {
        private Activity activity;
        private boolean all;
        private ACTIVITIES.All callbacks;

        public ActivityBuilder onAll() {
            // When both onAll and on are used, matches returns true for every activity, so the
            // single activity is ignored.
            this.all = true;
            return this;
        }

        public ActivityBuilder on(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ActivityBuilder with(ACTIVITIES.All callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public LifecycleListen listen() {
            Entry entry = new Entry(activity, all, callbacks);
            // Without callbacks, or with neither onAll nor on, nothing is registered, though a
            // LifecycleListen is still returned.
            if (callbacks != null && (all || activity != null)) {
                add(entry);
            }
            return new LifecycleListen(entry);
        }
    }

    private static class Dispatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (Entry e : matching(activity)) {
                e.callbacks.onCreate(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (Entry e : matching(activity)) {
                e.callbacks.onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (Entry e : matching(activity)) {
                e.callbacks.onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Entry e : matching(activity)) {
                e.callbacks.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (Entry e : matching(activity)) {
                e.callbacks.onStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Entry e : matching(activity)) {
                e.callbacks.onSaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Entry e : matching(activity)) {
                e.callbacks.onDestroy(activity);
                // A single-activity entry ends with the destroy event, after its onDestroy has
                // run; the dispatcher never removes all-activity entries.
                if (!e.all) {
                    remove(e);
                }
            }
        }
    }
}
