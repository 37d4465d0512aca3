/*
 * Bridges the page's cache domain to HxCacheSdk. Each method first rejects a missing or blank key
 * with code 1001. It then reads mode (default "all"), calls the singleton SDK and answers the
 * page. Any HeApiException from the SDK goes to handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * cache.saveCache {key, mode, data} / cache.getCache {key, mode} / cache.removeCache {key, mode};
 * mode is "memory", "disk" or "all" (default "all").
 */
@HeDomain(name = "cache")
public class HxCacheApi extends CustomApi {

    @HeMethod
    public void saveCache(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        // isTrimEmptyOrNull also rejects whitespace-only keys such as "  ", so the provider is
        // never given a blank key.
        if (StringUtil.isTrimEmptyOrNull(key)) {
            _failure(context, "1001", "key is null");
            return;
        }
        try {
            // A missing data field is stored as an empty JSONObject instead of being rejected.
            boolean ok = HxCacheSdk.getInstance().saveCache(key, jsonUtil.getParamString("mode", "all"),
                    jsonUtil.getParamJsonObject("data", new JSONObject()));
            if (ok) {
                _success(context, null);
            } else {
                // Also reached when checkService returns false without throwing, because
                // HxCacheSdk then returns false.
                _failure(context, "1002", "save failed");
            }
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getCache(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        if (StringUtil.isTrimEmptyOrNull(key)) {
            _failure(context, "1001", "key is null");
            return;
        }
        try {
            // data can be null, for example when HxCacheSdk skipped the provider call; it is
            // passed on as it is.
            JSONObject data = HxCacheSdk.getInstance().getCache(key, jsonUtil.getParamString("mode", "all"));
            JsonUtil result = new JsonUtil();
            result.addParamJsonObject("data", data);
            _success(context, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void removeCache(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        if (StringUtil.isTrimEmptyOrNull(key)) {
            _failure(context, "1001", "key is null");
            return;
        }
        try {
            // The provider's boolean is ignored, so the page gets success even when nothing was
            // removed.
            HxCacheSdk.getInstance().removeCache(key, jsonUtil.getParamString("mode", "all"));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
