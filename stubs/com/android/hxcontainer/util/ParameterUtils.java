// Stand-in for the hybrid container's ParameterUtils (com.android.hxcontainer.util): a page key from its URL
// (host and path, without scheme, query or fragment); a stand-in.
package com.android.hxcontainer.util;

public class ParameterUtils {
    public static String parseKeyFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String key = url;
        int cut = key.indexOf('#');
        if (cut >= 0) {
            key = key.substring(0, cut);
        }
        cut = key.indexOf('?');
        if (cut >= 0) {
            key = key.substring(0, cut);
        }
        cut = key.indexOf("://");
        if (cut >= 0) {
            key = key.substring(cut + 3);
        }
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }
}
