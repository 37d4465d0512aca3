package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * Key/value cache; mode is one of Constant.Mode ("memory", "disk" or "all").
 */
public interface ICacheService extends IProvider {

    boolean saveCache(String key, String mode, JSONObject value);

    JSONObject getCache(String key, String mode);

    boolean removeCache(String key, String mode);
}
