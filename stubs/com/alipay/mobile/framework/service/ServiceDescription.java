// Stand-in for the mini-app/H5 container framework's ServiceDescription (com.alipay.mobile.framework.service): TODO
package com.alipay.mobile.framework.service;

public class ServiceDescription {
    public void setClassName(String arg0) { }
    public void setInterfaceClass(String arg0) { }
    public void setLazy(boolean arg0) { }
}
