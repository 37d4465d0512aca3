/*
 * Decides whether a network call's stats get reported, and passes them to LogAgent only when
 * filter allows it. The check needs a url that starts with one fixed host prefix and a stored
 * "network_monitor_upload_enable" flag that is not 0.
 */
package com.weldaro.rider.monitor;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.monitor.NetworkMonitor;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;

public class NetworkMonitorImpl implements NetworkMonitor{

    private static final String TAG = "network_monitor";

    @Override
    public void log(String url, int code, int bizCode, int costTime, int size) {
        // log relies on filter, so code, bizCode, costTime and size have no effect on the
        // decision; only url and the flag do.
        boolean log = filter(url, code, bizCode, costTime, size);
        if (log) {
            LogAgent.logNetworkMonitor(url, code, bizCode, costTime, size);
        }
    }

    @Override
    public boolean filter(String url, int code, int bizCode, int costTime, int size) {
        if (url != null && url.startsWith("flash6.selraro.cn") &&
                ShareStoreHelper.getInt(DwdRiderApplication.getInstance(), "network_monitor_upload_enable") != 0) {
            return true;
        }
        return false;
    }

}
