// Stand-in for the H5 container (Nebula)'s H5PluginManager (com/alipay/mobile/h5container/api): the registered plugins; an event goes to the plugins whose filter holds its action, interceptors first, until one handles it.
package com.alipay.mobile.h5container.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5PluginManager {
    private final List<H5Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<H5EventFilter> filters = new CopyOnWriteArrayList<>();

    public boolean register(H5Plugin plugin) {
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        plugins.add(plugin);
        filters.add(filter);
        return true;
    }

    /** Hands the event to the plugins that take its action; true when one intercepted or handled it. */
    public boolean dispatchEvent(H5Event event, H5BridgeContext context) {
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).contains(event.getAction()) && plugins.get(i).interceptEvent(event, context)) {
                return true;
            }
        }
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).contains(event.getAction()) && plugins.get(i).handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
