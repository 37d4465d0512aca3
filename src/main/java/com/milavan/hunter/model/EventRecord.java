/*
 * Holds one tracking event as public fields, filled either by the three-argument constructor or
 * field by field by the code that builds it.
 */
package com.milavan.hunter.model;

import com.milavan.hunter.base.FlexPlan;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracking event: its key, name, level, properties, time and, for start/end pairs, duration.
 */
public class EventRecord {

    public static final String LEVEL_LOW = "L";
    public static final String LEVEL_NORMAL = "N";
    public static final String LEVEL_HIGH = "H";
    public static final String LEVEL_ERROR = "E";

    public String key;
    public String name;
    public String level = LEVEL_NORMAL;
    /** "hit", "start", "then" or "end". */
    public String phase = "hit";
    public long time;
    /**
     * -1 marks a record without a measured span; toString prints the duration only when it is zero
     * or more.
     */
    public long duration = -1;
    public boolean sampled;
    public FlexPlan[] plans;
    public Map<String, Object> properties = new HashMap<>();

    public EventRecord() {
    }

    public EventRecord(String key, String name, Map<String, Object> properties) {
        this.key = key;
        this.name = name;
        // The entries are copied into this record's own map, so a null argument leaves the
        // properties empty.
        if (properties != null) {
            this.properties.putAll(properties);
        }
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "EventRecord{" + phase + " " + key + "/" + name + " level=" + level
                + (duration >= 0 ? " duration=" + duration : "") + " " + properties + "}";
    }
}
