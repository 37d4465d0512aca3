// Stand-in for the Beehive components's BundleUtils (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class BundleUtils {
    public static boolean isRTCBundleExist(android.content.Context arg0, String arg1) { return false; }
}
