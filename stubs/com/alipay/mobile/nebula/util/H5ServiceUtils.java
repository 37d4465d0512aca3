// Stand-in for the mini-app/H5 container framework's H5ServiceUtils (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5ServiceUtils {
    public static com.alipay.mobile.h5container.service.H5AppCenterService getAppCenterService() { return null; }
    public static com.alipay.mobile.h5container.service.H5Service getH5Service() { return null; }
}
