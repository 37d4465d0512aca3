// Stand-in for the mini-app/H5 container framework's MiscUtils (com.alipay.mobile.common.transport.utils): TODO
package com.alipay.mobile.common.transport.utils;

public class MiscUtils {
    public static boolean isOnlineUrl(java.net.URL arg0) { return false; }
    public static boolean isPreUrl(java.net.URL arg0) { return false; }
    public static boolean isSandboxUrl(java.net.URL arg0) { return false; }
}
