// Stand-in for the H5 container (Nebula)'s H5UrlHelper (com.alipay.mobile.nebula.util): null-safe URL parsing.
package com.alipay.mobile.nebula.util;

import android.net.Uri;

public class H5UrlHelper {
    public static Uri parseUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getHost();
    }
}
