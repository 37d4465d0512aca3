package me.ele.configmanager;

import org.json.JSONObject;

/**
 * Gives read-only access to an optional JSONObject: each getter returns the default when there is
 * no object, and otherwise uses the opt lookup, which also returns the default when the key is
 * missing or cannot be converted. EMPTY wraps null.
 */
public class OnlineConfig {

    public static final OnlineConfig EMPTY = new OnlineConfig(null);

    /**
     * Package-visible, so code in this package can change it.
     */
    JSONObject jsonObject;

    OnlineConfig(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getString(String key, String defaultValue) {
        return jsonObject != null ? jsonObject.optString(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return jsonObject != null ? jsonObject.optBoolean(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return jsonObject != null ? jsonObject.optInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return jsonObject != null ? jsonObject.optLong(key, defaultValue) : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        return jsonObject != null ? jsonObject.optDouble(key, defaultValue) : defaultValue;
    }

    public OnlineConfig getConfig(String key) {
        // A missing or non-object key wraps null and acts like EMPTY, but as a new instance.
        return jsonObject != null ? new OnlineConfig(jsonObject.optJSONObject(key)) : EMPTY;
    }

    @Override
    public String toString() {
        return "OnlineConfig{" +
                "jsonObject=" + jsonObject +
                '}';
    }

}
