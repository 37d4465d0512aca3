// Stand-in for the H5 container (Nebula)'s TinyAppConfig (com.alipay.mobile.nebulacore.config): mini-app switches from remote config. No remote config reaches this build: every switch is off, the favourites' cache times are 0, their size has no limit, and there are no navigation rules.
package com.alipay.mobile.nebulacore.config;

import com.alibaba.fastjson.JSONObject;

public class TinyAppConfig {
    private static final TinyAppConfig INSTANCE = new TinyAppConfig();

    public static TinyAppConfig getInstance() {
        return INSTANCE;
    }

    public boolean getFavoriteUseRpc() {
        return false;
    }

    public boolean getFavoriteSPMSwitch() {
        return false;
    }

    public boolean getQueryEmergency() {
        return false;
    }

    public int getQueryAllFavoriteCacheTime() {
        return 0;
    }

    public int getFavoriteSynchronisedTime() {
        return 0;
    }

    public int getMaxAddFavoriteSize() {
        return Integer.MAX_VALUE;
    }

    public JSONObject getNavigateToAlipayPageRules() {
        return null;
    }
}
