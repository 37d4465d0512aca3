/*
 * A deprecated static wrapper that passes risk parameters to the gandalf DeadPoolTracker.
 */
package me.ele.tracker;

import java.util.Map;

@Deprecated
public class DeadPoolTracker {
    public static void sendRiskTracker(Map<String, Object> params) {
        me.ele.gandalf.deadpool.DeadPoolTracker.sendRiskTracker(params);
    }
}
