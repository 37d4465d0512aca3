// Stand-in for the mini-app/H5 container framework's ClientEnvUtils (com.alipay.mobile.common.logging.api.utils): TODO
package com.alipay.mobile.common.logging.api.utils;

public class ClientEnvUtils {
    public static boolean isAppInside() { return false; }
}
