package com.alipay.mobile.aompfavorite;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

/**
 * Entry plugin of the mini-app favourites; the services ask it which mini app a page belongs to.
 */
public class MiniAppFavoritePlugin extends H5SimplePlugin {

    /** The app id of the mini app the page shows, or "" when the page has none. */
    public static String getAppId(H5Page h5Page) {
        String appId = TinyAppParamUtils.getAppId(h5Page);
        return appId == null ? "" : appId;
    }
}
