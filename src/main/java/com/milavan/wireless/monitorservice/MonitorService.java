package com.milavan.wireless.monitorservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.monitor.IMonitorService;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * IMonitorService provider (ARouter path /hx_monitor/monitor): a page's success or failure alarm
 * goes to the tracker, keyed by module with the point as its name; a failure as an error hit with
 * its code and message.
 */
public class MonitorService implements IMonitorService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void alarm(String module, String point, boolean success, String errorCode, String errorMsg) {
        try {
            if (success) {
                HxTrackerSdk.getInstance().hit(module, point, null);
            } else {
                Map<String, Object> properties = new HashMap<>();
                properties.put("errorCode", errorCode);
                properties.put("errorMsg", errorMsg);
                HxTrackerSdk.getInstance().hitE(module, point, properties);
            }
        } catch (Exception e) {
            LogUtil.log("He", "monitor alarm failed: " + e.getMessage());
        }
    }
}
