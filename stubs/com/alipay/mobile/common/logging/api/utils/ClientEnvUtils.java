// Stand-in for the mPaaS common libraries's ClientEnvUtils (com.alipay.mobile.common.logging.api.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.api.utils;

public class ClientEnvUtils {
    public static boolean isAppInside() { return false; }
}
