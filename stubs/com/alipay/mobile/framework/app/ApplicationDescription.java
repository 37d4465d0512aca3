// Stand-in for the mini-app/H5 container framework's ApplicationDescription (com.alipay.mobile.framework.app): TODO
package com.alipay.mobile.framework.app;

public class ApplicationDescription {
    public void setAppId(String arg0) { }
    public void setClassName(String arg0) { }
    public void setEngineType(String arg0) { }
}
