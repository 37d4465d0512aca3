// Stand-in for the mPaaS framework's ApplicationDescription (com.alipay.mobile.framework.app): describes a micro application (id, class, engine type).
package com.alipay.mobile.framework.app;

import com.alipay.mobile.framework.MicroDescription;

public class ApplicationDescription extends MicroDescription<ApplicationDescription> {
    private String appId;
    private String engineType;

    public String getAppId() {
        return appId;
    }

    public ApplicationDescription setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ApplicationDescription setEngineType(String engineType) {
        this.engineType = engineType;
        return this;
    }
}
