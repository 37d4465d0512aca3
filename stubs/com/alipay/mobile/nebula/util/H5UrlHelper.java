// Stand-in for the mini-app/H5 container framework's H5UrlHelper (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5UrlHelper {
    public static String getHost(String arg0) { return null; }
    public static android.net.Uri parseUrl(String arg0) { return null; }
}
