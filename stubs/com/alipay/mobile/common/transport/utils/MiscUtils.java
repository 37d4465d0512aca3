// Stand-in for the mPaaS common libraries's MiscUtils (com.alipay.mobile.common.transport.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.transport.utils;

public class MiscUtils {
    public static boolean isOnlineUrl(java.net.URL arg0) { return false; }
    public static boolean isPreUrl(java.net.URL arg0) { return false; }
    public static boolean isSandboxUrl(java.net.URL arg0) { return false; }
}
