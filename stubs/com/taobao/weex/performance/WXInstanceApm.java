// Stand-in for Weex v1's WXInstanceApm (com.taobao.weex.performance): stage times of one instance; a stand-in.
package com.taobao.weex.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXInstanceApm {
    private final Map<String, Long> mStages = new ConcurrentHashMap<>();

    public void onStage(String name) {
        onStageWithTime(name, System.currentTimeMillis());
    }

    public void onStageWithTime(String name, long time) {
        mStages.put(name, time);
    }

    private final Map<String, Object> mProperties = new ConcurrentHashMap<>();

    public void addProperty(String key, Object value) {
        if (key != null && value != null) {
            mProperties.put(key, value);
        }
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }

    public Map<String, Long> getStages() {
        return mStages;
    }
}
