// Stand-in for the H5 container (Nebula)'s H5EventHandlerService (com.alipay.mobile.h5container.service): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.h5container.service;

public class H5EventHandlerService {
    public com.alipay.mobile.nebula.process.H5IpcServer getIpcProxy(Class arg0) { return null; }
}
