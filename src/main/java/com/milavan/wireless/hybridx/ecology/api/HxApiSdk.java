package com.milavan.wireless.hybridx.ecology.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.hybridx.framework.he.exception.ApiNeedSupportYourselfException;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

/**
 * Base of the Hx*Sdk facades. The facade's service fields are filled by its ARouter Autowired
 * injector; checkService fills them on first use (after the routes are registered) and reports a
 * missing provider as ApiNeedSupportYourselfException.
 */
public abstract class HxApiSdk {

    public HxApiSdk() {
        inject();
    }

    private void inject() {
        try {
            ARouter.getInstance().inject(this);
        } catch (Throwable e) {
            LogUtil.log("He", "inject " + getClass().getSimpleName() + " failed: " + e.getMessage());
        }
    }

    /**
     * The provider this facade forwards to, or null when none is registered.
     */
    public abstract IProvider getService();

    /**
     * The service interface's simple name, for messages.
     */
    public abstract String getServiceName();

    protected boolean checkService(String method) throws HeApiException {
        if (getService() == null) {
            inject();
        }
        if (getService() == null) {
            throw new ApiNeedSupportYourselfException(getServiceName() + "." + method + " 需要业务方自己实现");
        }
        return true;
    }
}
