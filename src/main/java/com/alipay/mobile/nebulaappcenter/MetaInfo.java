/*
 * Declares the NebulaAppBiz entry and registers one service description that binds the
 * H5AppCenterService interface to H5AppCenterServiceImpl, marked not lazy through setLazy(false).
 */
package com.alipay.mobile.nebulaappcenter;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.util.H5Log;

public class MetaInfo extends BaseMetaInfo {
    public static final String TAG = "H5NebulaAppCenter.MetaInfo";

    public MetaInfo() {
        setEntry("NebulaAppBiz");
        H5Log.d(TAG, "MetaInfo.init.");
        ServiceDescription sd = new ServiceDescription();
        sd.setClassName(H5AppCenterServiceImpl.class.getName());
        sd.setInterfaceClass(H5AppCenterService.class.getName());
        sd.setLazy(false);
        addService(sd);
    }
}
