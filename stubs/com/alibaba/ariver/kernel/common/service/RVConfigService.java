// Stand-in for the mini-app container (Ariver)'s RVConfigService (com.alibaba.ariver.kernel.common.service): the container's remote config; listeners hear changes.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.fastjson.JSONArray;

public interface RVConfigService {
    interface OnConfigChangeListener {
        void onChange(String value);
    }

    String getConfigWithProcessCache(String key, String defaultValue);

    JSONArray getConfigJSONArray(String key);
}
