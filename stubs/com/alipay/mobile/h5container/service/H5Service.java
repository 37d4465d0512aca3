// Stand-in for the H5 container (Nebula)'s H5Service (com.alipay.mobile.h5container.service): the H5 micro-service (its provider registry, pack-info requests).
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.util.List;

public interface H5Service {
    H5ProviderManager getProviderManager();

    PackInfoReq generatePackInfoReq(List<String> appIds);
}
