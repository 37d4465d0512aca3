// Stand-in for the H5 container (Nebula)'s H5IpcServer (com.alipay.mobile.nebula.process): the main process's config answers to client processes; with one process it reads the developer settings directly.
package com.alipay.mobile.nebula.process;

import com.alipay.mobile.nebula.dev.H5DevConfig;

public class H5IpcServer {
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        return H5DevConfig.getBooleanConfig(key, defaultValue);
    }

    public String getStringConfig(String key, String defaultValue) {
        return H5DevConfig.getStringConfig(key, defaultValue);
    }
}
