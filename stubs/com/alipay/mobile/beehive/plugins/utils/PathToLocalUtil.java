// Stand-in for the mini-app/H5 container framework's PathToLocalUtil (com.alipay.mobile.beehive.plugins.utils): TODO
package com.alipay.mobile.beehive.plugins.utils;

public class PathToLocalUtil {
    public static String encodeToLocalId(Object arg0) { return null; }
}
