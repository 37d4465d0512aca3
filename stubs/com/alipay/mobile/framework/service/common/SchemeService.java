// Stand-in for the mini-app/H5 container framework's SchemeService (com.alipay.mobile.framework.service.common): TODO
package com.alipay.mobile.framework.service.common;

public class SchemeService {
    public String getAppId(android.net.Uri arg0) { return null; }
    public void process(android.net.Uri arg0) { }
}
