package com.alipay.mobile.nebulaappcenter.api.util;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * The app center's log of changes to its app records (seed, app and version, step).
 */
public class H5AppCenterLog {

    public static void appCenterLog(String seed, AppInfo appInfo, String param) {
        H5Log.d("H5AppCenterLog", seed + " appId=" + (appInfo == null ? null : appInfo.app_id)
                + "^version=" + (appInfo == null ? null : appInfo.version) + param);
    }
}
