/*
 * Collects a node's params as string pairs: each typed addParam turns its value into text with
 * String.valueOf and stores it, and each typed getParam parses the text back, falling back to its
 * default when the key is absent or the text does not parse.
 */
package com.milavan.wireless.sdk.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of a tracker node, kept as text. A later value for a key replaces the earlier one; a
 * stored value that does not parse as the asked type gives the default.
 */
public class ParamsHelper {

    /**
     * Keyed by param name; a value may be null when addParam(String, String) is given one.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public void addParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    public void addParam(String key, long value) {
        addParam(key, String.valueOf(value));
    }

    public void addParam(String key, boolean value) {
        addParam(key, String.valueOf(value));
    }

    public void addParam(String key, double value) {
        addParam(key, String.valueOf(value));
    }

    public void addParam(String key, float value) {
        addParam(key, String.valueOf(value));
    }

    public void addParam(String key, String value) {
        // A null key is dropped, while a null value is stored and later reads back as the default.
        if (key != null) {
            params.put(key, value);
        }
    }

    public void addParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it change these params.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public int getParam(String key, int defValue) {
        try {
            // A missing key passes null, which Integer.parseInt rejects with
            // NumberFormatException, so it falls to the default as well; Long.parseLong below
            // behaves the same.
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getParam(String key, long defValue) {
        try {
            return Long.parseLong(params.get(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getParam(String key, boolean defValue) {
        String value = params.get(key);
        // Any text other than true (in any case) reads as false, e.g. "yes" gives false, not the
        // default.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public double getParam(String key, double defValue) {
        try {
            return Double.parseDouble(params.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return defValue;
        }
    }

    public float getParam(String key, float defValue) {
        try {
            return Float.parseFloat(params.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return defValue;
        }
    }

    public String getParam(String key, String defValue) {
        String value = params.get(key);
        return value == null ? defValue : value;
    }
}
