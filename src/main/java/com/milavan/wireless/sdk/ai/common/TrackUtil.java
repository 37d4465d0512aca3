package com.milavan.wireless.sdk.ai.common;

import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.provider.ITrackerProvider;

import java.util.Map;

/**
 * Hands tracking events to the tracker provider registered in AI.
 */
public class TrackUtil {

    public static void event(String eventName, Map params) {
        ITrackerProvider provider = AI.getInstance().getTrackerProvider();
        if (provider != null) {
            provider.event(eventName, params);
        }
    }
}
