// Stand-in for the H5 container (NebulaX)'s NXResourceUtils (com.alipay.mobile.nebulax.resource.api.util): config reads and app-info updates. No config or app-info server is reachable in this build: configs are absent (null) and an update reports an error to its callback.
package com.alipay.mobile.nebulax.resource.api.util;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;

public class NXResourceUtils {
    public static String getConfig(String key, RVConfigService.OnConfigChangeListener listener) {
        return null;
    }

    public static void updateApp(String appId, boolean force, boolean sync, boolean background, UpdateAppCallback callback) {
        if (callback != null) {
            callback.onError(new UpdateAppException("no app-info server for " + appId));
        }
    }
}
