/*
 * Shared entry for monitoring alarms that forwards to an IMonitorService provider. The provider is
 * chosen as in the other SDKs here: the extension-path provider if it is filled, otherwise the
 * default-path one. alarm reaches the provider only when checkService("alarm") returns true. When
 * that check returns false, the call ends here with nothing reported.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards monitor calls to the IMonitorService provider.
 */
public class HxMonitorSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_MONITOR_SERVICE)
    IMonitorService iMonitorService;

    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_MONITOR_SERVICE)
    IMonitorService iMonitorServiceExtend;

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxMonitorSdk INSTANCE = new HxMonitorSdk();
    }

    public static HxMonitorSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxMonitorSdk() {
    }

    public IMonitorService getMonitorService() {
        // The extension provider wins when it is set; the result is null when neither field was
        // filled.
        return iMonitorServiceExtend == null ? iMonitorService : iMonitorServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getMonitorService();
    }

    @Override
    public String getServiceName() {
        return IMonitorService.class.getSimpleName();
    }

    public void alarm(String module, String point, boolean success, String errorCode, String errorMsg) throws HeApiException {
        // A false check means the alarm is not forwarded and no error is raised by this method
        // itself.
        if (checkService("alarm")) {
            getMonitorService().alarm(module, point, success, errorCode, errorMsg);
        }
    }
}
