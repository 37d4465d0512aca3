/** Stand-in for the test library's H5AppMonitor (test.tinyapp.alipay.com.testlib.service.h5.performance): the monitored pages of each app, one node per app id, kept until uploaded. */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5AppMonitor {
    private static final H5AppMonitor INSTANCE = new H5AppMonitor();

    private final Map<String, H5AppMonitorNode> nodes = new ConcurrentHashMap<>();

    public static H5AppMonitor getInstance() {
        return INSTANCE;
    }

    public H5AppMonitorNode getNode(String appId) {
        return appId == null ? null : nodes.get(appId);
    }

    public void putNode(String appId, H5AppMonitorNode node) {
        if (appId != null && node != null) {
            nodes.put(appId, node);
        }
    }

    /** The app's node with the pages collected so far (none is uploaded here, so all of them). */
    public H5AppMonitorNode getNeedUploadNode(String appId) {
        return getNode(appId);
    }
}
