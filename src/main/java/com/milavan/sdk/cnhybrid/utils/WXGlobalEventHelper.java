/*
 * Broadcasts one named event and its params to two groups. The first is every alive HybridX
 * container, through sendEvent. The second is every Weex instance that is not destroyed, through
 * fireGlobalEventCallback. Containers are notified first, and a null or empty list in either group
 * is simply skipped.
 */
package com.milavan.sdk.cnhybrid.utils;

import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import java.util.List;
import java.util.Map;

public class WXGlobalEventHelper {
    public static void sendEvent(String eventName, Map<String, Object> params) {
        List<IContainer> allAliveContainers = HybridxContainerManager.getInstance().getAllAliveContainers();
        if (allAliveContainers != null && allAliveContainers.size() != 0) {
            for (IContainer container : allAliveContainers) {
                container.sendEvent(eventName, params);
            }
        }
        List<WXSDKInstance> allInstances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();
        if (allInstances != null && allInstances.size() != 0) {
            for (WXSDKInstance instance : allInstances) {
                // Destroyed instances can still be listed by the render manager, so they are
                // filtered out before firing.
                if (!instance.isDestroy()) {
                    instance.fireGlobalEventCallback(eventName, params);
                }
            }
        }
    }
}
