/*
 * Represents one resource a page loaded. It is created from a ResourceBuilder and kept in its
 * PageItem's map under the resource URL. The collector may later replace its size and load origin,
 * and toJson writes its type, size, timing and origin.
 */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import com.alibaba.fastjson.JSONObject;

/**
 * page resource, e.g. js, css, img
 */
public class ResourceItem {
    /** 页面地址，作为key的父属性 */
    private String pageUrl;
    /** 资源地址，作为key的一部分 */
    private String resourceUrl;
    // img    - /markets/dbl/loading.gif
    // style  - /sc/g/home-e121f74.min.css
    // script - /sc/g/vendor-69b963c.min.js
    // other  - iframe/link/xmlhttprequest/beacon/fetch/cspreport
    private String initiatorType;
    /** 资源大小 */
    private long size;
    /** 资源加载类型, online 或者 offline */
    private String loadFrom;
    /** 资源加载耗时详情 */
    private PerformanceResourceTiming timing;
    /** 关联的pageItem */
    private PageItem pageItem;

    /**
     * loadFrom values: online when a size is known from timing or from the load callback, offline
     * otherwise.
     */
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";

    /**
     * Copies each builder field once, so later changes to the builder do not affect this item.
     */
    ResourceItem(ResourceBuilder builder) {
        this.pageUrl = builder.pageUrl;
        this.resourceUrl = builder.resourceUrl;
        this.initiatorType = builder.initiatorType;
        this.size = builder.size;
        this.timing = builder.timing;
        this.pageItem = builder.pageItem;
        this.loadFrom = builder.loadFrom;
    }

    public PageItem getPage() {
        return pageItem;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    /**
     * Changing the URL after the item is stored in a PageItem does not change its key in that map.
     */
    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getInitiatorType() {
        return initiatorType;
    }

    public void setInitiatorType(String initiatorType) {
        this.initiatorType = initiatorType;
    }

    public String getLoadFrom() {
        return loadFrom;
    }

    public void setLoadFrom(String loadFrom) {
        this.loadFrom = loadFrom;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public PerformanceResourceTiming getTiming() {
        return timing;
    }

    public void setTiming(PerformanceResourceTiming timing) {
        this.timing = timing;
    }

    /**
     * Writes the initiator type under resourceType and leaves out the pageUrl and resourceUrl
     * fields.
     */
    public static JSONObject toJson(ResourceItem resource) {
        JSONObject object = new JSONObject();
        object.put("resourceType", resource.getInitiatorType());
        object.put("resourceSize", resource.getSize());
        PerformanceResourceTiming resourceTiming = resource.getTiming();
        object.put("resourceTiming", PerformanceResourceTiming.toJson(resourceTiming));
        object.put("loadFrom", resource.getLoadFrom());
        return object;
    }
}
