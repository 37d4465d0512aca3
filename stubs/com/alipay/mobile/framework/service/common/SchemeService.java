// Stand-in for the mPaaS framework's SchemeService (com.alipay.mobile.framework.service.common): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.common;

public class SchemeService {
    public String getAppId(android.net.Uri arg0) { return null; }
    public void process(android.net.Uri arg0) { }
}
