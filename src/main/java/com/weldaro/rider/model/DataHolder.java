package com.weldaro.rider.model;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of results between screens, by key; a result is taken out once.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    /** The object kept under key, removed from the holder; null when none is kept. */
    public synchronized Object retrieve(String key) {
        return data.remove(key);
    }
}
