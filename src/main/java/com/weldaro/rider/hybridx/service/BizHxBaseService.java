/*
 * Builds the app information handed to the hybrid layer. It starts from the base values, takes the
 * app key from MilavanConfig when a config exists, and sets a fixed id, channel and name. It then
 * maps the configured environment to an env string.
 */
package com.weldaro.rider.hybridx.service;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseService;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;

public class BizHxBaseService extends HxBaseService {

    @Override
    public AppInfo getAppInfo() {
        AppInfo appInfo = super.getAppInfo();

        MilavanConfig milavanConfig = MilavanConfig.getInstance();

        if (milavanConfig != null) {
            appInfo.appKey = milavanConfig.getAppKey();
        }

        appInfo.appId = "YOUR_APP_ID";
        appInfo.appChannel = "官方渠道";
        appInfo.appName = "示例配送";

        // With no config the value stays "online". Otherwise DAILY gives "daily", PREPARE gives
        // "pre", and ONLINE, any other value or a null env give "online".
        appInfo.appEnv = "online";
        if (milavanConfig != null) {
            MilavanEnv milavanEnv = milavanConfig.getEnv();
            if (milavanEnv == MilavanEnv.DAILY) {
                appInfo.appEnv = "daily";

            } else if (milavanEnv == MilavanEnv.PREPARE) {
                appInfo.appEnv = "pre";

            } else if (milavanEnv == MilavanEnv.ONLINE) {
                appInfo.appEnv = "online";

            } else { // 其他环境按线上处理
                appInfo.appEnv = "online";
            }
        }

        return appInfo;
    }
}
