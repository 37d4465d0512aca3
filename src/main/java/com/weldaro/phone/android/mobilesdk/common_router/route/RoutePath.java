package com.weldaro.phone.android.mobilesdk.common_router.route;

import android.text.TextUtils;

/**
 * Route strings as the router loads them: "web?url=...", "loading", "Login/pop" or a full
 * uri. A leading "/" and surrounding blanks are dropped.
 */
public class RoutePath {

    public static String formatPath(String route) {
        if (TextUtils.isEmpty(route)) {
            return route;
        }
        String path = route.trim();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
