// Stand-in for the H5 container (Nebula)'s H5UrlHelper (com.alipay.mobile.nebula.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.util;

public class H5UrlHelper {
    public static String getHost(String arg0) { return null; }
    public static android.net.Uri parseUrl(String arg0) { return null; }
}
