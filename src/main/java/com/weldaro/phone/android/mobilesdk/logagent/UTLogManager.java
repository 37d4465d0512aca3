/*
 * Sends one custom event to the UT analytics default tracker. It gathers the user fields, channel,
 * server timestamp and device values into a map, serializes the map to JSON under the single
 * property "data", and sends a custom hit named by eventID. Any failure is printed and swallowed,
 * so callers never see an exception.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.info.AppInfo;
import com.weldaro.phone.android.mobilesdk.framework_api.app.info.DeviceInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过 UT 埋点上报自定义事件
 */
public class UTLogManager {
    public static void sendEvent(String eventID, String userNo, String userPhone, String params){
        try {
            // Returns silently when UT analytics or its default tracker is not available.
            if(UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) return;
            DwdApplication application = DwdApplication.getInstance();
            DeviceInfo deviceInfo = DeviceInfo.createInstance2(application);
            AppInfo appInfo = AppInfo.getInstance(application);
            Map<String,String> dataMap = new HashMap<>();
            Map<String,Object> data = new HashMap<>();
            data.put("app_id", "YOUR_APP_ID");
            data.put("user_id", userNo);
            data.put("user_name", userPhone);
            data.put("event", eventID);

            data.put("channel",appInfo.getChannel());
            data.put("timestamp",String.valueOf(TimeUtil.getInstance().getServerTimeMillis()));
            data.put("longitude", deviceInfo.getAppKey());
            data.put("latitude", deviceInfo.getAppId());
            // Parsed JSON makes args a nested structure. If parsing throws, the raw params string
            // is stored instead.
            try {
                data.put("args", JsonUtils.parseJson(params));
            } catch (Exception e) {
                data.put("args", params);
            }
            // The tracker receives only this one property, whose value is the whole map as a JSON
            // string.
            dataMap.put("data", JsonUtils.toJson(data));

            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventID);
            builder.setProperties(dataMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
