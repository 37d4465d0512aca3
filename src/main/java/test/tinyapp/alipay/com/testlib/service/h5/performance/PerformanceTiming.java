/*
 * Holds page-level navigation timestamps read from JSON. parse fills the object by reflection, so
 * each declared field takes the value of the JSON key with the same name. It converts back to JSON
 * through ReflectUtil or fastjson and exposes one getter per field.
 */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import test.tinyapp.alipay.com.testlib.util.ReflectUtil;

/**
 * 此类为window.performance.timing获取的性能统计信息汇总，包含了所有原始字段
 */
public class PerformanceTiming implements Cloneable {
    /**
     * Field names must match the JSON keys exactly, because parse looks them up by name; a renamed
     * field would silently read 0.
     */
    private long connectEnd;
    private long connectStart;
    private long domComplete;
    private long domContentLoadedEventEnd;
    private long domContentLoadedEventStart;
    private long domInteractive;
    private long domLoading;
    private long domainLookupEnd;
    private long domainLookupStart;
    private long fetchStart;
    private long loadEventEnd;
    private long loadEventStart;
    private long navigationStart;
    private long redirectEnd;
    private long redirectStart;
    private long requestStart;
    private long responseEnd;
    private long responseStart;
    private long secureConnectionStart;
    private long unloadEventEnd;
    private long unloadEventStart;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 从JSONObject中解析出实例对象，字段名即为json中的key
     */
    public static PerformanceTiming parse(JSONObject data) {
        PerformanceTiming timing = new PerformanceTiming();
        // Every declared field is treated as a long, so any field added here must be a long, or
        // field.set throws IllegalArgumentException.
        for (Field field : timing.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // Example: {"fetchStart": 1500} yields fetchStart 1500 and 0 for every absent key.
            long value = getLongOrDefault(data, field.getName(), 0);
            try {
                field.set(timing, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return timing;
    }

    /**
     * Serialises through fastjson's getter-based output, whereas toJson goes through ReflectUtil.
     */
    public static String toJsonString(PerformanceTiming timing) {
        return JSON.toJSONString(timing);
    }

    public static JSONObject toJson(PerformanceTiming timing) {
        return ReflectUtil.toJson(timing);
    }

    /**
     * Returns defaultValue only when getLongValue throws, for instance on a value fastjson cannot
     * convert to a number; a missing key already yields 0 from getLongValue.
     */
    private static long getLongOrDefault(JSONObject data, String key, long defaultValue) {
        try {
            return data.getLongValue(key);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public long getNavigationStart() {
        return navigationStart;
    }

    public long getUnloadEventStart() {
        return unloadEventStart;
    }

    public long getUnloadEventEnd() {
        return unloadEventEnd;
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public long getRedirectEnd() {
        return redirectEnd;
    }

    public long getFetchStart() {
        return fetchStart;
    }

    public long getDomainLookupStart() {
        return domainLookupStart;
    }

    public long getDomainLookupEnd() {
        return domainLookupEnd;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getSecureConnectionStart() {
        return secureConnectionStart;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public long getResponseStart() {
        return responseStart;
    }

    public long getResponseEnd() {
        return responseEnd;
    }

    public long getDomLoading() {
        return domLoading;
    }

    public long getDomInteractive() {
        return domInteractive;
    }

    public long getDomContentLoadedEventStart() {
        return domContentLoadedEventStart;
    }

    public long getDomContentLoadedEventEnd() {
        return domContentLoadedEventEnd;
    }

    public long getDomComplete() {
        return domComplete;
    }

    public long getLoadEventStart() {
        return loadEventStart;
    }

    public long getLoadEventEnd() {
        return loadEventEnd;
    }
}
