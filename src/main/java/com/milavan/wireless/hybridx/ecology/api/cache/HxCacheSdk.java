/*
 * Singleton HxApiSdk for caching: getCacheService chooses the ICacheService provider, and each
 * call reaches it only when checkService returns true. Otherwise saveCache and removeCache return
 * false and getCache returns null. HxCacheApi is its caller.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards cache calls to the ICacheService provider.
 */
public class HxCacheSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_CACHE_SERVICE)
    ICacheService iCacheService;

    /**
     * Provider under the extend-prefixed path; getCacheService picks it over the default whenever
     * it has been injected.
     */
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_CACHE_SERVICE)
    ICacheService iCacheServiceExtend;

    /**
     * Initialization-on-demand holder: INSTANCE is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        static HxCacheSdk INSTANCE = new HxCacheSdk();
    }

    public static HxCacheSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxCacheSdk() {
    }

    /**
     * Reads both fields on every call instead of storing the choice.
     */
    public ICacheService getCacheService() {
        return iCacheServiceExtend == null ? iCacheService : iCacheServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getCacheService();
    }

    @Override
    public String getServiceName() {
        return ICacheService.class.getSimpleName();
    }

    public boolean saveCache(String key, String mode, JSONObject value) throws HeApiException {
        if (checkService("saveCache")) {
            return getCacheService().saveCache(key, mode, value);
        }
        return false;
    }

    public JSONObject getCache(String key, String mode) throws HeApiException {
        if (checkService("getCache")) {
            return getCacheService().getCache(key, mode);
        }
        // To callers, this null looks the same as a cache miss.
        return null;
    }

    public boolean removeCache(String key, String mode) throws HeApiException {
        if (checkService("removeCache")) {
            return getCacheService().removeCache(key, mode);
        }
        return false;
    }
}
