package com.alipay.mobile.aompfavorite;

import android.text.TextUtils;

/**
 * Helpers of the mini-app favourites.
 */
public class FavoriteUtils {

    /**
     * Whether the favourite menu item may be shown for the app. This build carries no block list for
     * the menu, so every real app id is allowed and a blank one is not.
     */
    public static boolean allowedShowFavoriteMenu(String appId) {
        return !TextUtils.isEmpty(appId);
    }
}
