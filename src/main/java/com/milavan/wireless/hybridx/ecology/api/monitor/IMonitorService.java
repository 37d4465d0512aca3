package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Monitoring points (success/failure alarms) reported by the host app. No default
 * implementation: the host registers one at Constants.AROUTER_PATH_MONITOR_SERVICE (or its
 * extension path).
 */
public interface IMonitorService extends IProvider {

    void alarm(String module, String point, boolean success, String errorCode, String errorMsg);
}
