package com.milavan.sdk.router;

import java.util.HashMap;

/**
 * A generated set of Weex 2 page routes. registerRoutes keeps the given map, and each
 * addWeex2Page puts the page into it under its page name.
 */
public abstract class BaseRouter {

    private HashMap<String, RouterModel> routesMap;

    public void registerRoutes(HashMap<String, RouterModel> routesMap) {
        this.routesMap = routesMap;
    }

    protected void addWeex2Page(String group, String project, String version, String pageName, String path, String pageVersion) {
        if (routesMap != null && pageName != null) {
            routesMap.put(pageName, new RouterModel(group, project, version, pageName, path, pageVersion));
        }
    }
}
