/*
 * Reports Weex page performance to the log agent: commit keeps only events of type load that carry
 * a WXPerformance and serializes them to JSON with fastjson, and report stores the JSON as a
 * StorageManager entry tagged weex_monitor with the rider id, calling saveLog then consumeLog.
 */
package com.weldaro.rider.weex.extend.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.logagent.BehaviourIdEnum;
import com.weldaro.phone.android.mobilesdk.logagent.StorageManager;
import com.weldaro.rider.app.DwdRiderApplication;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

/**
 * 上报weex 性能指标  覆写
 */
public class DUserTrackAdapter implements IWXUserTrackAdapter {

    private static final String D_LOAD = "load";
    private static final String TAG = "DUserTrackAdapter";

    @Override
    public void commit(Context context, String pageName, final String type, WXPerformance performance, Map<String, Serializable> params) {
        try {
            // Calling equals on the constant lets a null type fall through; every other type is
            // ignored, as are the context, pageName and params arguments.
            if (D_LOAD.equals(type) && performance != null) {
                String jsonPerformance = JSON.toJSONString(performance);
                report(jsonPerformance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过 StorageManager 上报
     * @param performance
     */
    public static void report(String performance) {
        try {
            DwdApplication app = DwdApplication.getApplication();
            // Without an application instance the metric is discarded silently.
            if (app == null) {
                return;
            }
            StorageManager storageManager = new StorageManager(app, BehaviourIdEnum.AUTO_CLICKED, "weex_monitor",
                    "DwdRider", DwdRiderApplication.getInstance().getRiderId(),
                    null, performance, false);
            storageManager.saveLog();
            // Exceptions here and in commit are printed, not thrown back to Weex.
            storageManager.consumeLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
