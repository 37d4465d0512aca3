/*
 * Shared routing entry for opening pages, closing the current page and handling HybridX jump urls.
 * getRouterService picks the provider on every call instead of caching it, so a router the host
 * registers later in ServiceContainer takes effect immediately. Each public method is gated by
 * checkService and returns false when the check returns false.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards routing calls. The router registered by the host app in ServiceContainer
 * (IHxRouterService) wins, then the ARouter extension provider, then the default provider.
 */
public class HxRouterSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_ROUTER_SERVICE)
    IHxRouterService iRouterService;

    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_ROUTER_SERVICE)
    IHxRouterService iRouterServiceExtend;

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxRouterSdk INSTANCE = new HxRouterSdk();
    }

    public static HxRouterSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxRouterSdk() {
    }

    public IHxRouterService getRouterService() {
        // Any Throwable from the container lookup is treated the same as having no registered
        // router, so routing falls back to the ARouter providers.
        IHxRouterService registered = null;
        try {
            registered = ServiceContainer.getInstance().getService(IHxRouterService.class);
        } catch (Throwable e) {
            registered = null;
        }
        if (registered != null) {
            return registered;
        }
        // Fallback order after the container: the extension-path provider, then the default-path
        // provider; the result is null when none exists.
        return iRouterServiceExtend == null ? iRouterService : iRouterServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getRouterService();
    }

    @Override
    public String getServiceName() {
        return IHxRouterService.class.getSimpleName();
    }

    public boolean openPage(String url, JSONObject params) throws HeApiException {
        if (checkService("openPage")) {
            return getRouterService().openPage(url, params);
        }
        return false;
    }

    public boolean closeSelf(Activity activity) throws HeApiException {
        if (checkService("closeSelf")) {
            return getRouterService().closeSelf(activity);
        }
        return false;
    }

    /**
     * Handles incoming jump uris; the default service reads the uri's url and params query
     * parameters.
     */
    public boolean parseHybridXJumpUrl(Uri uri) throws HeApiException {
        if (checkService("parseHybridXJumpUrl")) {
            return getRouterService().parseHybridXJumpUrl(uri);
        }
        return false;
    }
}
