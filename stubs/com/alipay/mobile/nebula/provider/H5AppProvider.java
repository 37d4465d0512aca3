// Stand-in for the H5 container (Nebula)'s H5AppProvider (com.alipay.mobile.nebula.provider): the app center's provider of mini-app
// packages (app info, versions, updates, off-lining); the app center registers it with the provider manager.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;

public interface H5AppProvider {
    AppInfo getAppInfo(String appId);

    String getWalletConfigNebulaVersion(String appId);

    void offlineFromOpenPlat(String appId);

    void updateApp(H5UpdateAppParam param);
}
