// Stand-in for the mini-app/H5 container framework's H5App (com.alipay.mobile.framework.service.ext.openplatform.apps): TODO
package com.alipay.mobile.framework.service.ext.openplatform.apps;

public class H5App {
    public Object getAppId() { return null; }
}
