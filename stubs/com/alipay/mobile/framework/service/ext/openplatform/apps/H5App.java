// Stand-in for the mPaaS framework's H5App (com.alipay.mobile.framework.service.ext.openplatform.apps): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.ext.openplatform.apps;

public class H5App {
    public String getAppId() { return null; }
}
