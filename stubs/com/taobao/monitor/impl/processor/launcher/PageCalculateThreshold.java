// Stand-in for the performance monitor's page thresholds (com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold).
package com.taobao.monitor.impl.processor.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageCalculateThreshold {
    private static final Map<String, Float> PERCENT = new ConcurrentHashMap<String, Float>();

    public static void setPageVisiblePercent(String page, float percent) { PERCENT.put(page, percent); }

    public static float getPageVisiblePercent(String page) {
        Float f = PERCENT.get(page);
        return f == null ? 0.8f : f;
    }
}
