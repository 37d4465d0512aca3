// Stand-in for the mPaaS common libraries's ReadSettingServerUrl (com.alipay.mobile.common.transport.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.transport.utils;

public class ReadSettingServerUrl {
    public static String getInstance() { return null; }
}
