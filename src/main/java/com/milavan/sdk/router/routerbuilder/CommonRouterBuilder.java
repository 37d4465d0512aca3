/*
 * Maps a route path and version to a bundle URL per environment and supplies the join helper that
 * the other builders reuse; pre-release reuses the online URL.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;
import com.milavan.sdk.router.config.RouterConfig;

import java.util.Map;

/**
 * Weex bundles of the courier app: {prefix}app-courier-weex/{version}/{path}.
 */
public class CommonRouterBuilder extends BaseRouterBuider {

    static final String PROJECT = "app-courier-weex/";

    public CommonRouterBuilder(Map<String, Target> targetsMap, String versionOnline, String versionPre, String versionDaily) {
        super(targetsMap, versionOnline, versionPre, versionDaily);
    }

    @Override
    public String getWeexUrlOnline(String url, String usedVersion) {
        return RouterConfig.WEEX_ONLINE_PREFIX + PROJECT + join(usedVersion, url);
    }

    @Override
    public String getWeexUrlPre(String url, String usedVersion) {
        return getWeexUrlOnline(url, usedVersion);
    }

    @Override
    public String getWeexUrlDaily(String url, String usedVersion) {
        // Daily does not add PROJECT: the result is WEEX_URL_DAILY followed directly by
        // version/path.
        return RouterConfig.WEEX_URL_DAILY + join(usedVersion, url);
    }

    /** "version/path", with one slash between them whatever the path starts with. */
    static String join(String version, String path) {
        // Only one leading slash is removed: /a.js gives v/a.js, //a.js gives v//a.js; a version
        // ending in a slash is not trimmed, and a null path throws NullPointerException.
        String p = path.startsWith("/") ? path.substring(1) : path;
        return version + "/" + p;
    }
}
