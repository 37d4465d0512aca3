/** Stand-in for the H5 container (Nebula)'s app center service (com.alipay.mobile.nebulaappcenter.H5AppCenterServiceImpl): the app center engine is not rebuilt; its database service holds no update request rates or extra config, since no app center server sends them here. */
package com.alipay.mobile.nebulaappcenter;

import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5AppDBService;

public class H5AppCenterServiceImpl implements H5AppCenterService {
    private final H5AppDBService appDBService = new H5AppDBService() {
        @Override
        public int getStrictReqRate() {
            return 0;
        }

        @Override
        public double getNormalReqRate() {
            return 0;
        }

        @Override
        public double getLimitReqRate() {
            return 0;
        }

        @Override
        public String getConfigExtra() {
            return null;
        }
    };

    @Override
    public H5AppDBService getAppDBService() {
        return appDBService;
    }
}
