/*
 * Shared gateway entry that forwards requestMtop to an INetworkService provider, preferring the
 * extension-path provider over the default one. The request leaves this class only when
 * checkService("requestMtop") returns true. If the check returns false without throwing, the
 * listener is never called. A caller waiting only on the listener then gets no answer.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards gateway requests to the INetworkService provider.
 */
public class HxNetworkSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_NETWORK_SERVICE)
    INetworkService iNetworkService;

    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_NETWORK_SERVICE)
    INetworkService iNetworkServiceExtend;

    /**
     * Holder idiom: the single instance is built on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxNetworkSdk INSTANCE = new HxNetworkSdk();
    }

    public static HxNetworkSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxNetworkSdk() {
    }

    public INetworkService getNetworkService() {
        // The extension provider is used when it is filled; the result is null when neither
        // provider is set.
        return iNetworkServiceExtend == null ? iNetworkService : iNetworkServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getNetworkService();
    }

    @Override
    public String getServiceName() {
        return INetworkService.class.getSimpleName();
    }

    /**
     * T and P are fixed by the caller's listener type; this method only relays them to the
     * provider.
     */
    public <T, P> void requestMtop(Context context, MtopRequestParams requestParams, HxRequestListener<T, P> listener) throws HeApiException {
        if (checkService("requestMtop")) {
            getNetworkService().requestMtop(context, requestParams, listener);
        }
    }
}
