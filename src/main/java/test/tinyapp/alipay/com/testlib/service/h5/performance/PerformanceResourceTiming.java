/*
 * Holds one resource entry reported by the page's performance API. Fields are parsed one by one
 * from JSON, exposed through getters, and converted back to JSON by reflection. transferSize
 * decides in PageItem.buildResource whether a resource counts as online and what size it gets.
 */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import com.alibaba.fastjson.JSONObject;

import test.tinyapp.alipay.com.testlib.util.ReflectUtil;

/**
 * 此类为window.performance.getEntries()获取的资源性能统计信息汇总
 * 包含了动态创建的资源，如图片等，但此类只针对较新的手机内核
 * 提供了原始字段，其他字段需要做二次计算
 */
public class PerformanceResourceTiming implements Cloneable {

    /* long类型字段 */
    private long secureConnectionStart;
    /**
     * The redirect, secure-connection and transfer-size fields are read as longs and the rest as
     * floats, so fractional values survive only in the float fields.
     */
    private long redirectStart;
    private long redirectEnd;
    private long transferSize;

    /* 原生字段 */
    private float connectEnd;
    private float connectStart;
    private float domainLookupEnd;
    private float domainLookupStart;
    private float duration;
    private String entryType;
    private float requestStart;
    private float responseEnd;
    private float responseStart;
    private float startTime;
    // img    - /markets/dbl/loading.gif
    // style  - /sc/g/home-e121f74.min.css
    // script - /sc/g/vendor-69b963c.min.js
    private String initiatorType;
    private String name;
    private float fetchStart;

    /**
     * Shallow copy through Object.clone; it does not throw, because the class implements
     * Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Missing keys become 0 for numeric fields and null for strings, because fastjson's
     * getFloatValue and getLongValue return 0 for absent keys.
     */
    public static PerformanceResourceTiming parse(JSONObject data) {
        PerformanceResourceTiming timing = new PerformanceResourceTiming();
        timing.connectEnd = data.getFloatValue("connectEnd");
        timing.connectStart = data.getFloatValue("connectStart");
        timing.domainLookupEnd = data.getFloatValue("domainLookupEnd");
        timing.domainLookupStart = data.getFloatValue("domainLookupStart");
        timing.duration = data.getFloatValue("duration");
        timing.entryType = data.getString("entryType");
        timing.fetchStart = data.getFloatValue("fetchStart");
        timing.initiatorType = data.getString("initiatorType");
        // name holds the resource URL, which becomes the ResourceItem key and is required to be
        // non-empty by the collector.
        timing.name = data.getString("name");
        timing.redirectEnd = data.getLongValue("redirectEnd");
        timing.redirectStart = data.getLongValue("redirectStart");
        timing.requestStart = data.getFloatValue("requestStart");
        timing.responseEnd = data.getFloatValue("responseEnd");
        timing.responseStart = data.getFloatValue("responseStart");
        timing.secureConnectionStart = data.getLongValue("secureConnectionStart");
        timing.startTime = data.getFloatValue("startTime");
        // A value of 0 or less makes buildResource mark the resource offline and leave its size at
        // 0.
        timing.transferSize = data.getLongValue("transferSize");
        return timing;
    }

    /**
     * convert PerformanceResourceTiming to JSONObject
     */
    public static JSONObject toJson(PerformanceResourceTiming resourceTiming) {
        return ReflectUtil.toJson(resourceTiming);
    }

    public float getConnectEnd() {
        return connectEnd;
    }

    public float getConnectStart() {
        return connectStart;
    }

    public float getDomainLookupEnd() {
        return domainLookupEnd;
    }

    public float getDomainLookupStart() {
        return domainLookupStart;
    }

    public float getDuration() {
        return duration;
    }

    public String getEntryType() {
        return entryType;
    }

    public float getFetchStart() {
        return fetchStart;
    }

    public String getInitiatorType() {
        return initiatorType;
    }

    public String getName() {
        return name;
    }

    public long getRedirectEnd() {
        return redirectEnd;
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public float getRequestStart() {
        return requestStart;
    }

    public float getResponseEnd() {
        return responseEnd;
    }

    public float getResponseStart() {
        return responseStart;
    }

    public long getSecureConnectionStart() {
        return secureConnectionStart;
    }

    public float getStartTime() {
        return startTime;
    }

    public long getTransferSize() {
        return transferSize;
    }
}
