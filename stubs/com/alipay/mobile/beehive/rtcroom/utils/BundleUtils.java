// Stand-in for the mini-app/H5 container framework's BundleUtils (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class BundleUtils {
    public static boolean isRTCBundleExist(android.content.Context arg0, String arg1) { return false; }
}
