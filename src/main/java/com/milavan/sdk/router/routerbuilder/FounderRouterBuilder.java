/*
 * Turns a route path and version into a bundle URL under a project name fixed at construction,
 * which subclasses such as IMRouterBuilder pass in; online and pre-release share one URL, and
 * daily differs only in the prefix.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

/**
 * Weex bundles of a courier product: {host}/courier-products/{project}/{version}/{path}, on the
 * CDN online and pre-release, on the daily assets host in daily.
 */
public class FounderRouterBuilder extends BaseRouterBuider {

    public static final String ONLINE_PREFIX = "https://cn.alicdn.com/courier-products/";
    public static final String DAILY_PREFIX = "http://assets-daily.milavan-inc.com/courier-products/";

    private final String project;

    public FounderRouterBuilder(String project, Map<String, Target> targetsMap, String versionOnline, String versionPre, String versionDaily) {
        super(targetsMap, versionOnline, versionPre, versionDaily);
        this.project = project;
    }

    @Override
    public String getWeexUrlOnline(String url, String usedVersion) {
        // E.g. project courier-sdk, version 2.1.0 and url /im/chat.js give ONLINE_PREFIX +
        // courier-sdk/2.1.0/im/chat.js; the prefixes end in a slash and the project does not, so
        // one slash is added after it.
        return ONLINE_PREFIX + project + "/" + CommonRouterBuilder.join(usedVersion, url);
    }

    @Override
    public String getWeexUrlPre(String url, String usedVersion) {
        return getWeexUrlOnline(url, usedVersion);
    }

    @Override
    public String getWeexUrlDaily(String url, String usedVersion) {
        return DAILY_PREFIX + project + "/" + CommonRouterBuilder.join(usedVersion, url);
    }
}
