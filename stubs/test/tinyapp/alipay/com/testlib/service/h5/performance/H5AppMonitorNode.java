/** Stand-in for the test library's H5AppMonitorNode (test.tinyapp.alipay.com.testlib.service.h5.performance): one app's monitored pages by URL; the first page stored is the app's first screen. */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class H5AppMonitorNode {
    private static final AtomicLong RECORD_IDS = new AtomicLong();

    private final String appId;
    private final Map<String, PageItem> pages = new LinkedHashMap<>();

    public H5AppMonitorNode(String appId) {
        this.appId = appId;
    }

    public synchronized int getPageCount() {
        return pages.size();
    }

    /** The stored page for this URL, else a new one (stored by putPage). */
    public synchronized PageItem getPage(String pageUrl) {
        PageItem page = pages.get(pageUrl);
        return page != null ? page : new PageItem(pageUrl, RECORD_IDS.incrementAndGet());
    }

    public synchronized boolean isFirstScreen(String pageUrl) {
        return pages.isEmpty() || pages.keySet().iterator().next().equals(pageUrl);
    }

    public synchronized void putPage(String pageUrl, PageItem page) {
        pages.put(pageUrl, page);
    }
}
