package com.milavan.sdk.router;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.routes.URLMaps;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the page that the route table holds for a route key: a Weex 2 page declared by the
 * generated routers (BaseRouter) by its page name, else the target of the route table applied to
 * Phoenix (the presets with the server's routes).
 */
public class RouterHelper {

    private static final RouterHelper INSTANCE = new RouterHelper();

    private final HashMap<String, RouterModel> routesMap = new HashMap<>();

    private RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    /** The map the generated routers put their Weex 2 pages in (AutoRoutesInitor). */
    public HashMap<String, RouterModel> getRoutesMap() {
        return routesMap;
    }

    /**
     * @return the page url of a Weex 2 page, else the target url of the key, or null when the
     * route table has no such key.
     */
    public String getUrlByKey(String key) {
        if (key == null) {
            return null;
        }
        // URLMaps' first use also runs AutoRoutesInitor, which fills routesMap
        URLMaps.targetMap();
        RouterModel page = routesMap.get(key);
        if (page != null) {
            return page.toUrl();
        }
        Target target = Phoenix.configuration().getTargetMap().get(key);
        return target == null ? null : target.toTargetUrl();
    }
}
