// Stand-in for the mini-app/H5 container framework's H5Service (com.alipay.mobile.h5container.service): TODO
package com.alipay.mobile.h5container.service;

public class H5Service {
    public com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq generatePackInfoReq(java.util.List arg0) { return null; }
    public void getPluginManager() { }
    public java.util.Stack getSessions() { return null; }
}
