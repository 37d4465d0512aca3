// Stand-in for the mPaaS framework's RecentTinyAppInfo (com.alipay.mobile.framework.service.ext.openplatform.app): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.ext.openplatform.app;

public class RecentTinyAppInfo {
    public Object itemId;
}
