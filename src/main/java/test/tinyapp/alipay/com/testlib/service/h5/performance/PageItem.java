/*
 * Holds the collected data for one page (URL, record id, title, size, home-page and first-screen
 * flags, navigation timing, an extra timing object, and its resources keyed by URL) and serialises
 * it to JSON. Resources are created by buildResource, which sets size and online/offline from the
 * entry's transfer size, and are added with putResource or putResources. toJson iterates over a
 * copy of the resource map.
 */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * single page handler for each h5 page on H5Container
 */
public class PageItem {
    /** 页面地址，作为key */
    private String pageUrl;

    /** 页面大小 */
    private long pageSize;
    /** 是否首页 */
    private boolean homePage = false;
    /** 是否首屏 */
    private String firstScreen;
    /** 页面标题 */
    private String pageTitle;

    /** 唯一标识 */
    private final long recordId;
    /** performance timming */
    private PerformanceTiming performanceTiming;
    /** uc navigation timing */
    private JSONObject ucwebInfo;
    /** 页面资源项，作为key */
    private Map<String, ResourceItem> resourceItems;

    /**
     * Package-private constructor. The resource map is a ConcurrentHashMap, so it rejects null
     * keys.
     */
    PageItem(String pageUrl, long recordId) {
        this.pageUrl = pageUrl;
        this.recordId = recordId;
        this.resourceItems = new ConcurrentHashMap<>();
    }

    public String getFirstScreen() {
        return firstScreen;
    }

    public PageItem setHomePage(boolean homePage) {
        this.homePage = homePage;
        return this;
    }

    public PageItem setUcwebInfo(JSONObject ucwebInfo) {
        // Stores a clone rather than the caller's instance. A null argument stores null.
        this.ucwebInfo = ucwebInfo == null ? null : ucwebInfo.clone();
        return this;
    }

    public JSONObject getUcwebInfo() {
        return ucwebInfo;
    }

    public boolean isHomePage() {
        return homePage;
    }

    public void setFirstScreen(String firstScreen) {
        this.firstScreen = firstScreen;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getResourceCount() {
        return resourceItems.size();
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * A resource with a null URL makes put throw; a repeated URL replaces the earlier item.
     */
    public void putResource(ResourceItem resourceItem) {
        resourceItems.put(resourceItem.getResourceUrl(), resourceItem);
    }

    /**
     * Same rules as putResource, applied in list order, so a later duplicate URL wins.
     */
    public void putResources(List<ResourceItem> resources) {
        for (ResourceItem resource : resources) {
            resourceItems.put(resource.getResourceUrl(), resource);
        }
    }

    /**
     * Returns a copy, so changes to the result do not affect this page.
     */
    public Map<String, ResourceItem> getResources() {
        return new HashMap<>(resourceItems);
    }

    public ResourceItem getResource(String resourceUrl) {
        return resourceItems.get(resourceUrl);
    }

    public PerformanceTiming getPerformanceTiming() {
        return performanceTiming;
    }

    public void setPerformanceTiming(PerformanceTiming performanceTiming) {
        this.performanceTiming = performanceTiming;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getRecordId() {
        return recordId;
    }

    /**
     * The item is built with this page as its owner but is not added to the map; the caller must
     * put it. Example: transferSize 1500 gives size 1500 and online, while 0 or less leaves size 0
     * and offline.
     */
    public ResourceItem buildResource(PerformanceResourceTiming timing) {
        ResourceBuilder builder = new ResourceBuilder(this).withTiming(timing)
                .withResourceUrl(timing.getName())
                .withInitiatorType(timing.getInitiatorType())
                .withPageUrl(getPageUrl());
        // when page load from online, however, resource from offline, transfer size will be 0
        long size = timing.getTransferSize();
        if (size > 0) {
            builder.withSize(size);
            builder.withLoadFrom(ResourceItem.ONLINE);
        } else {
            builder.withLoadFrom(ResourceItem.OFFLINE);
        }
        return builder.build();
    }

    public static JSONObject toJson(PageItem pageItem) {
        JSONObject object = new JSONObject();
        object.put("pageUrl", pageItem.getPageUrl());
        // Written under the key recodeId; readers of this JSON must use that exact spelling.
        object.put("recodeId", pageItem.getRecordId());
        object.put("firstScreen", pageItem.getFirstScreen());
        object.put("pageTitle", pageItem.getPageTitle());
        object.put("pageSize", pageItem.getPageSize());
        object.put("isHomePage", pageItem.isHomePage());
        // performance timing
        PerformanceTiming timing = pageItem.getPerformanceTiming();
        JSONObject timingJSON = PerformanceTiming.toJson(timing);
        object.put("PerformanceTiming", timingJSON);
        // uc navigation timing
        JSONObject ucwebInfo = pageItem.getUcwebInfo();
        // A missing object is written as the string "{}" rather than as an empty JSON object.
        object.put("UcwebPerformanceInfo", ucwebInfo == null ? "{}" : ucwebInfo);
        // resources
        JSONArray resources = new JSONArray();
        Map<String, ResourceItem> fullResources = pageItem.getResources();
        // Order follows the copied HashMap, not the order in which resources were added.
        for (ResourceItem resourceItem : fullResources.values()) {
            resources.add(ResourceItem.toJson(resourceItem));
        }
        object.put("resources", resources);
        return object;
    }
}
