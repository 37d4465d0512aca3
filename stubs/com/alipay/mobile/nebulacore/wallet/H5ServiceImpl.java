// Stand-in for the H5 container (Nebula)'s H5ServiceImpl (com.alipay.mobile.nebulacore.wallet): the H5 micro-service that the framework's meta-info names for H5Service; it holds the plugin registry and hands events to it. No page engine runs in this build, so no session or page is ever open.
package com.alipay.mobile.nebulacore.wallet;

import android.util.Log;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.util.List;
import java.util.Stack;

public class H5ServiceImpl implements H5Service {
    private static final String TAG = "H5ServiceImpl";

    private final H5PluginManager pluginManager = new H5PluginManager();
    private final Stack<H5Session> sessions = new Stack<>();

    @Override
    public H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public PackInfoReq generatePackInfoReq(List<String> appIds) {
        return new PackInfoReq();
    }

    @Override
    public boolean sendEvent(H5Event event, H5BridgeContext bridgeContext) {
        return pluginManager.dispatchEvent(event, bridgeContext);
    }

    @Override
    public Stack<H5Session> getSessions() {
        return sessions;
    }

    /** No page engine: no page is ever on top. */
    @Override
    public H5Page getTopH5Page() {
        return null;
    }

    /** No page engine: no mini-app page is ever on top. */
    @Override
    public H5Page getTopH5PageForTiny() {
        return null;
    }

    /** No page engine: the start is logged and goes no further. */
    @Override
    public boolean startPage(H5Context context, H5Bundle params) {
        Log.w(TAG, "startPage: no H5 page engine in this build");
        return false;
    }
}
