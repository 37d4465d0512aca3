/*
 * Builds bundle URLs for each environment; pre-release reuses the online URL, and only daily
 * switches to another prefix.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;
import com.milavan.sdk.router.config.RouterConfig;

import java.util.Map;

/**
 * Weex bundles of the cabinet app: {prefix}app-cabinet-weex/{version}/{path}.
 */
public class CabinetRouterBuilder extends BaseRouterBuider {

    static final String PROJECT = "app-cabinet-weex/";

    public CabinetRouterBuilder(String version, Map<String, Target> targetsMap) {
        // Only one version is handed to the base class, in the argument order targetsMap, version.
        super(targetsMap, version);
    }

    @Override
    public String getWeexUrlOnline(String url, String usedVersion) {
        // E.g. version 1.0.2 and url /pages/a.js give WEEX_ONLINE_PREFIX +
        // app-cabinet-weex/1.0.2/pages/a.js; the trailing slash of PROJECT supplies the separator.
        return RouterConfig.WEEX_ONLINE_PREFIX + PROJECT + CommonRouterBuilder.join(usedVersion, url);
    }

    @Override
    public String getWeexUrlPre(String url, String usedVersion) {
        return getWeexUrlOnline(url, usedVersion);
    }

    @Override
    public String getWeexUrlDaily(String url, String usedVersion) {
        return RouterConfig.WEEX_DAILY_PREFIX + PROJECT + CommonRouterBuilder.join(usedVersion, url);
    }
}
