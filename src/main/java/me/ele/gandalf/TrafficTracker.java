/*
 * Reports each request's traffic as a framework event and adds it to a running total. Once the
 * total reaches the configured maximum, it reports the total a single time and sets it to -1,
 * which stops any further summing.
 */
package me.ele.gandalf;

import java.util.HashMap;
import java.util.Map;

import me.ele.configmanager.ConfigManager;
import me.ele.foundation.FrameworkApp;

class TrafficTracker {

    private long totalTraffic = 0;
    private long limit;
    private String eventName;

    public TrafficTracker(String eventName, long limit) {
        this.eventName = eventName;
        this.limit = limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    void track(String url, long traffic, Map<String, Object> trafficDetails) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("traffic", traffic);
        map.put("trafficDetails", trafficDetails);
        Gandalf.trackFrameWork(FrameworkApp.TRACKER, eventName + "Traffic", map);

        // -1 marks that the total was already reported; per-request events are still sent before
        // this check.
        if (totalTraffic == -1) {
            return;
        }
        totalTraffic += traffic;

        // The maximum is read from config on every call, with the current limit as its default.
        // For example, with a limit of 100, traffic of 60 then 50 gives 110 and triggers one total
        // event.
        long max = ConfigManager.getLong(FrameworkApp.TRACKER, "max_" + eventName + "_traffic", limit);
        if (totalTraffic >= max && totalTraffic != -1) {
            map = new HashMap<String, Object>();
            map.put("totalTraffic", totalTraffic);
            Gandalf.trackFrameWork(FrameworkApp.TRACKER, "total" + capitalize(eventName) + "Traffic", map);
            totalTraffic = -1;
        }
    }

    String capitalize(String name) {
        // An empty name throws, because substring(0, 1) needs at least one character.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

}
