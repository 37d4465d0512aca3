/*
 * Singleton facade that picks the share provider and forwards share calls to it after the base
 * class's checkService gate. The extension provider, when set, takes priority over the base one.
 */
package com.milavan.wireless.hybridx.ecology.api.share;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards share calls to the IShareService provider.
 */
public class HxShareSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_SHARE_SERVICE)
    IShareService iShareService;

    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_SHARE_SERVICE)
    IShareService iShareServiceExtend;

    /**
     * The single instance is created when getInstance first loads this holder class.
     */
    private static class InstanceHolder {
        static HxShareSdk INSTANCE = new HxShareSdk();
    }

    public static HxShareSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxShareSdk() {
    }

    public IShareService getShareService() {
        // The extension provider comes first, so with both set the base provider is ignored; with
        // neither set this returns null.
        return iShareServiceExtend == null ? iShareService : iShareServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getShareService();
    }

    @Override
    public String getServiceName() {
        return IShareService.class.getSimpleName();
    }

    public void share(Activity activity, JSONObject params, CallBack<Boolean> callBack) throws HeApiException {
        // Nothing is forwarded when checkService returns false. It may also throw HeApiException,
        // which HxShareApi turns into a failure reply.
        if (checkService("share")) {
            getShareService().share(activity, params, callBack);
        }
    }
}
