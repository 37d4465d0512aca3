package me.ele.deadpool;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.tracker.DeadPoolTracker;

/**
 * Collects a rider action (open, login, order steps) with its extra values and sends it as a risk
 * record. The native device fingerprint of the original SDK is not part of this tree.
 */
public class TrackEmulator {

    private static volatile TrackEmulator instance;

    private final Map<String, Object> extra = new LinkedHashMap<>();

    private TrackEmulator() {
    }

    public static TrackEmulator getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackEmulator.class) {
                if (instance == null) {
                    instance = new TrackEmulator();
                }
            }
        }
        return instance;
    }

    public synchronized void appendExtraMap(Map<String, Object> params) {
        if (params != null) {
            extra.putAll(params);
        }
    }

    /** Sends the collected values as one risk record and starts collecting afresh. */
    public void startDeadpool(Context context) {
        Map<String, Object> record;
        synchronized (this) {
            record = new LinkedHashMap<>(extra);
            extra.clear();
        }
        record.put("package", context.getPackageName());
        DeadPoolTracker.sendRiskTracker(record);
    }
}
