/*
 * Sends custom UT hits on one fixed page, either from a single value or from a property map.
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom tracking hits of the IoT device manager, on page "IotDeviceManager".
 */
public class UtUtil {

    public static final String PAGE_NAME = "IotDeviceManager";

    /**
     * Wraps the single value under the key "value".
     */
    public static void customHit(String eventName, String value) {
        Map<String, String> properties = new HashMap<>();
        properties.put("value", value);
        customHit(eventName, properties);
    }

    public static void customHit(String eventName, Map<String, String> properties) {
        // Any exception from building or sending the hit is printed and swallowed, so a tracking
        // failure never reaches the caller.
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
            builder.setEventPage(PAGE_NAME);
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
