package com.milavan.hunter.base;

import java.util.Map;

/**
 * Settings and common fields the app gives HunterTrack.
 */
public interface HunterAdapter {
    /** Sampling base for sampled hits (a hit goes out once per this many). */
    int dPSampling();

    /** How many records HunterTrack keeps in memory. */
    int recordsCapacity();

    /** True turns the log output off. */
    boolean forbidLog();

    /** Fields that do not change while the app runs. */
    Map<String, Object> constPreInfo();

    /** Fields read again for each event. */
    Map<String, Object> dynamicPreInfo();

    /** A behavior that receives each event, or null for none. */
    StatsBehavior customStats();
}
