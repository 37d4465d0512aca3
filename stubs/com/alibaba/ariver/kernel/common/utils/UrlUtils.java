// Stand-in for the mini-app container (Ariver)'s UrlUtils (com.alibaba.ariver.kernel.common.utils): the fragment (after '#') of a URL, without its query.
package com.alibaba.ariver.kernel.common.utils;

public class UrlUtils {
    public static String getHash(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf('#');
        if (i < 0) {
            return null;
        }
        String hash = url.substring(i + 1);
        int q = hash.indexOf('?');
        return q < 0 ? hash : hash.substring(0, q);
    }
}
