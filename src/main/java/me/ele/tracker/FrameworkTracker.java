/*
 * A deprecated static facade that forwards framework exceptions, events, debug values and
 * installed-app tracking to the gandalf FrameworkTracker unchanged.
 */
package me.ele.tracker;

import java.util.Map;

import me.ele.foundation.FrameworkApp;

@Deprecated
public class FrameworkTracker {

    /**
     * A private constructor, since only the static methods are meant to be used.
     */
    private FrameworkTracker() {
    }

    public static void exception(FrameworkApp app, Throwable throwable) {
        // Only the localized message of the throwable is forwarded, not its stack trace.
        exception(app, throwable.getLocalizedMessage());
    }

    public static void exception(FrameworkApp app, String message) {
        me.ele.gandalf.framework.FrameworkTracker.exception(app, message);
    }

    @Deprecated
    public static void event(FrameworkApp app, String fileName, Map params) {
        me.ele.gandalf.framework.FrameworkTracker.event(app, fileName, params);
    }

    @Deprecated
    public static void debug(FrameworkApp app, String name, Object value) {
        me.ele.gandalf.framework.FrameworkTracker.debug(app, name, value);
    }

    public static void trackerInstalledApp() {
        me.ele.gandalf.framework.FrameworkTracker.trackerInstalledApp();
    }
}
