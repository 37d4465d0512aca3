// Stand-in for the common service layer's proxy base (com.alibaba.android.common.ServiceProxyBase): services by id,
// made by createServiceDelegate on first use, falling back to the parent proxy.
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceProxyBase {
    private final ServiceProxyBase parent;
    protected final Context context;
    private final Map<String, Object> services = new HashMap<String, Object>();

    public ServiceProxyBase(ServiceProxyBase parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    protected abstract Object createServiceDelegate(String serviceId);

    public synchronized Object getService(String serviceId) {
        Object s = services.get(serviceId);
        if (s == null) {
            s = createServiceDelegate(serviceId);
            if (s != null) services.put(serviceId, s);
        }
        if (s == null && parent != null) s = parent.getService(serviceId);
        return s;
    }
}
