// Stand-in for the mPaaS framework's SimpleConfigGetter (com.alipay.mobile.base.config): reads configs straight from the config
// service; the AB-test ids of keys are the configs saved under those keys.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleConfigGetter {
    public static final SimpleConfigGetter INSTANCE = new SimpleConfigGetter();

    private ConfigService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
    }

    public String getConfig(String key) {
        ConfigService service = service();
        return service == null ? null : service.getConfig(key);
    }

    public Map<String, String> getAbTestIds(List<String> keys) {
        Map<String, String> ids = new HashMap<>();
        for (String key : keys) {
            String id = getConfig(key);
            if (id != null) {
                ids.put(key, id);
            }
        }
        return ids;
    }
}
