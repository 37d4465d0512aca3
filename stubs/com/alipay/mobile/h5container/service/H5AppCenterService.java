// Stand-in for the H5 container (Nebula)'s H5AppCenterService (com.alipay.mobile.h5container.service): the app center micro-service;
// its database service holds the update request rates and extra configs.
package com.alipay.mobile.h5container.service;

public interface H5AppCenterService {
    H5AppDBService getAppDBService();
}
