// Stand-in for the mPaaS common libraries's AppInfo (com.alipay.mobile.common.info): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.info;

public class AppInfo {
    public static com.alipay.mobile.common.info.AppInfo getInstance() { return null; }
    public String getmProductVersion() { return null; }
}
