// Stand-in for the mini-app/H5 container framework's App (com.alipay.mobile.framework.service.ext.openplatform.app): TODO
package com.alipay.mobile.framework.service.ext.openplatform.app;

public class App {
    public Object canCollected() { return null; }
}
