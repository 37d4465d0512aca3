package com.milavan.sdk.router;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.routes.URLMaps;

/**
 * Looks up the page that the route table holds for a route key.
 */
public class RouterHelper {

    private static final RouterHelper INSTANCE = new RouterHelper();

    private RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the target url of the key, or null when the route table has no such key.
     */
    public String getUrlByKey(String key) {
        if (key == null) {
            return null;
        }
        Target target = URLMaps.targetMap().get(key);
        return target == null ? null : target.toTargetUrl();
    }
}
