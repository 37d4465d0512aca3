/*
 * Supplies fixed settings: "closeSkate" gives "0", "skateHit" gives "1000", and any other key
 * gives null, even when a default is passed in.
 */
package com.milavan.wireless.divine.jankimp;

import com.milavan.wireless.divine.jank.SkateConfig;

public class DefaultSkateConfig implements SkateConfig.DateSource {

    @Override
    public String get(String key, String defaultValue) {
        String result = null;
        if ("closeSkate".equals(key)) {
            result = "0";
        }else if ("skateHit".equals(key)) {
            result = "1000";
        }
        return result;
    }

}
