package com.milavan.sdk.humanactivities;

import java.util.Map;

/** Settings of the courier's activity collection (sensor and location reports). */
public class HumanActivitiesConfig {

    /** A periodic report goes out every minute. */
    private static final int REPORT_INTERVAL = 60 * 1000;

    /** Extra fields the host adds to every report (e.g. its own ids); null for none. */
    public static Map<String, Object> customData;

    public static int getReportInterval() {
        return REPORT_INTERVAL;
    }
}
