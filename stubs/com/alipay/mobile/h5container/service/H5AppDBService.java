// Stand-in for the H5 container (Nebula)'s H5AppDBService (com.alipay.mobile.h5container.service): the app center's stored update
// request rates and extra config.
package com.alipay.mobile.h5container.service;

public interface H5AppDBService {
    int getStrictReqRate();

    double getNormalReqRate();

    double getLimitReqRate();

    String getConfigExtra();
}
