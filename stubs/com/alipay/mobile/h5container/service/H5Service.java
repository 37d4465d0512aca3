// Stand-in for the H5 container (Nebula)'s H5Service (com.alipay.mobile.h5container.service): the H5 micro-service (its provider and plugin registries, pack-info requests).
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import com.alipay.mobile.h5container.api.H5Session;

import java.util.List;
import java.util.Stack;

public interface H5Service {
    H5ProviderManager getProviderManager();

    H5PluginManager getPluginManager();

    PackInfoReq generatePackInfoReq(List<String> appIds);

    boolean sendEvent(H5Event event, H5BridgeContext bridgeContext);

    Stack<H5Session> getSessions();

    com.alipay.mobile.h5container.api.H5Page getTopH5Page();

    com.alipay.mobile.h5container.api.H5Page getTopH5PageForTiny();

    boolean startPage(com.alipay.mobile.h5container.api.H5Context context, com.alipay.mobile.h5container.api.H5Bundle params);
}
