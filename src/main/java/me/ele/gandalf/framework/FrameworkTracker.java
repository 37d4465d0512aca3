/*
 * Static forwarders that pass a framework part's reports to Gandalf: exceptions become a prepared
 * exception event, while events and the installed-app list go through trackFrameWork and debug
 * values through Gandalf.debug.
 */
package me.ele.gandalf.framework;

import java.util.Map;

import me.ele.foundation.FrameworkApp;
import me.ele.foundation.applist.AppUtil;
import me.ele.gandalf.Event;
import me.ele.gandalf.Gandalf;

/** Tracks events, exceptions and debug values that parts of the framework report about themselves. */
public class FrameworkTracker {

    private FrameworkTracker() {
    }

    public static void exception(FrameworkApp app, String message) {
        Gandalf.sendEvent(Event.getExceptionParameters(app, message));
    }

    public static void event(FrameworkApp app, String fileName, Map params) {
        Gandalf.trackFrameWork(app, fileName, params);
    }

    public static void debug(FrameworkApp app, String name, Object value) {
        Gandalf.debug(app, name, value);
    }

    /**
     * The installed-app list is always filed under the tracker part with the name installedApp.
     */
    public static void trackerInstalledApp() {
        Gandalf.trackFrameWork(FrameworkApp.TRACKER, "installedApp", AppUtil.getAppListParamMap());
    }
}
