// Stand-in for the mini-app/H5 container framework's H5EventHandlerService (com.alipay.mobile.h5container.service): TODO
package com.alipay.mobile.h5container.service;

public class H5EventHandlerService {
    public com.alipay.mobile.nebula.process.H5IpcServer getIpcProxy(Class arg0) { return null; }
}
