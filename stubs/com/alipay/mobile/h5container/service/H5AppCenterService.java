// Stand-in for the mini-app/H5 container framework's H5AppCenterService (com.alipay.mobile.h5container.service): TODO
package com.alipay.mobile.h5container.service;

public class H5AppCenterService {
    public String getAppDBService() { return null; }
}
