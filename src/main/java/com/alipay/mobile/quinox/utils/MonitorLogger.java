package com.alipay.mobile.quinox.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The framework's monitor log: a performance record is built from its sub type, three params and extra params, then
 * written under its monitor point to the trace log.
 */
public class MonitorLogger {
    public static final String MONITORPOINT_PERFORMANCE = "performance";

    public static Object createPerformanceBuilderObject() {
        return new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public static Object invokePerformanceBuilder(Object builder, String subType, String param1, String param2,
                                                  String param3, Map<String, String> extParams) {
        Map<String, Object> record = (Map<String, Object>) builder;
        record.put("subType", subType);
        record.put("param1", param1);
        record.put("param2", param2);
        record.put("param3", param3);
        if (extParams != null) {
            record.putAll(extParams);
        }
        return record;
    }

    public static void performance(String monitorPoint, Object performance) {
        TraceLogger.i(monitorPoint, String.valueOf(performance));
    }
}
