// Stand-in for the H5 container (Nebula)'s H5ServiceUtils (com.alipay.mobile.nebula.util): looks up the H5 services in the framework's service registry.
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;

public class H5ServiceUtils {
    public static H5Service getH5Service() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    public static H5AppCenterService getAppCenterService() {
        return H5Utils.findServiceByInterface(H5AppCenterService.class.getName());
    }
}
