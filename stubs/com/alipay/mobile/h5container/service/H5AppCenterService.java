// Stand-in for the H5 container (Nebula)'s H5AppCenterService (com.alipay.mobile.h5container.service): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.h5container.service;

public class H5AppCenterService {
    public String getAppDBService() { return null; }
}
