// Stand-in for the mini-app/H5 container framework's H5AppUtil (com.alipay.mobile.nebula.appcenter.util): TODO
package com.alipay.mobile.nebula.appcenter.util;

public class H5AppUtil {
    public static boolean isOuterTinyAppId(String arg0) { return false; }
}
