/*
 * Lazily created singleton that fronts the base service. On every call it picks the active
 * IBaseService provider and forwards app info, device info, server time and virtual path requests
 * to it, after a checkService guard inherited from HxApiSdk.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxBaseSdk extends HxApiSdk {

    public static HxBaseSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * The instance is created when getInstance first touches InstanceHolder, and the JVM runs
         * that class initialization only once.
         */
        static HxBaseSdk INSTANCE = new HxBaseSdk();
    }

    private HxBaseSdk() {

    }

    @Override
    public IProvider getService() {
        // Returns the same provider that getBaseService chooses, so the base class sees a
        // host-registered override too.
        return getBaseService();
    }

    @Override
    public String getServiceName() {
        return IBaseService.class.getSimpleName();
    }

    @Autowired(name = Constants.AROUTER_PATH_BASE_SERVICE)
    IBaseService iBaseService;
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_BASE_SERVICE)
    IBaseService iBaseServiceExtend;

    // the host's service registered in ServiceContainer (IHxBaseService) wins, then the extension
    // service, then the default one
    public IBaseService getBaseService() {
        // This return compiles only because IHxBaseService is a subtype of IBaseService. The
        // lookup runs on every call, so a host can register its service after the singleton
        // exists.
        IHxBaseService registered = ServiceContainer.getInstance().getService(IHxBaseService.class);
        if (registered != null) {
            return registered;
        }
        return iBaseServiceExtend == null ? iBaseService : iBaseServiceExtend;
    }

    public AppInfo getAppInfo() throws HeApiException {
        // When the guard fails, the method returns null without touching the provider, and
        // HxBaseApi turns that null into an empty success reply.
        if (!checkService("getAppInfo")) {
            return null;
        }
        return getBaseService().getAppInfo();
    }

    public DeviceInfo getDeviceInfo() throws HeApiException {
        if (!checkService("getDeviceInfo")) {
            return null;
        }
        return getBaseService().getDeviceInfo();
    }

    public void getServerTime(ServerTimeCallBack callBack) throws HeApiException {
        if (!checkService("getServerTime")) {
            return;
        }
        getBaseService().getServerTime(callBack);
    }

    @Deprecated
    public PathObj virtualPath(String actualPath, String schemeType) throws HeApiException {
        if (!checkService("virtualPath")) {
            return null;
        }
        return getBaseService().virtualPath(actualPath, schemeType);
    }
}
