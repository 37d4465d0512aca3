package com.milavan.wireless.dpsdk.framework.router;

import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.Mini;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.api.router.IHxRouterService;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.HashMap;

/**
 * Opens pages for the dp plugins: native, Weex and web pages through the app's hybrid router
 * service, mini apps through the mini SDK. With no router service registered nothing opens.
 */
public class RouterSdk {

    private static final RouterSdk INSTANCE = new RouterSdk();

    public static RouterSdk getInstance() {
        return INSTANCE;
    }

    private RouterSdk() {
    }

    public void open(String url, JSONObject params) {
        IHxRouterService service = HxRouterSdk.getInstance().getRouterService();
        if (service != null) {
            service.openNative(url, params, null);
        }
    }

    public void openWeex(String url, JSONObject params) {
        IHxRouterService service = HxRouterSdk.getInstance().getRouterService();
        if (service != null) {
            service.openWeex(url, params, null);
        }
    }

    public void openWeb(String url, JSONObject params) {
        IHxRouterService service = HxRouterSdk.getInstance().getRouterService();
        if (service != null) {
            service.openWeb(url, params, null);
        }
    }

    public void openMini(String appId, String page, JSONObject params) {
        Mini.startApp(appId, page, new HashMap<>(JsonUtil.json2Map(params)));
    }
}
