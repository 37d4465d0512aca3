/*
 * Keeps location tracking and reporting intervals in step with a remotely pushed configuration.
 * sync listens on the config topic through CDSS; the first row of each update is parsed as JSON,
 * the entry for the current Locus topic or the default entry is chosen, and both intervals go to
 * LiveTrackingService. The public updateConfig and the getters share one private SharedPreferences
 * file, with defaults of 10 and 60.
 */
package com.milavan.wireless.locus;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {
    private static final String      TAG                  = "ConfigCenter";
    public static final  int         DEFAULT_TRACK_INTERVAL =  10;
    public static final  int         DEFAULT_REPORT_INTERVAL  =  60;


    private static final String TRAIL_SDK_CONFIG_TOPIC = "trail_sdk_config";
    private static final String DEFAULT_CONFIG_KEY = "trail_default";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";

    private static final String SP_LOCUS_CONFIG = "sp_locus_config";

    public static void sync() {
        CDSS.addDataUpdateListener(TRAIL_SDK_CONFIG_TOPIC, new DataUpdateListener() {
            @Override
            public void onUpdate(String s, UpdateInfoDO updateInfoDO) {
                if (updateInfoDO == null) {
                    LogUtil.e(TAG, "配置同步异常,updateInfoDO为空");
                    return;
                }

                if (updateInfoDO.getChildList() == null
                        || updateInfoDO.getChildList().size() == 0) {
                    LogUtil.e(TAG, "配置同步异常,updateInfoDO.getChildList()为空");
                    return;
                }

                // Only the first row is read, and any further rows in the update are ignored.
                DataRowDO data = updateInfoDO.getChildList().get(0);

                if (data == null || TextUtils.isEmpty(data.data)) {
                    LogUtil.e(TAG, "配置同步异常,data为空");
                    return;
                }

                try {
                    LogUtil.i(TAG, "轨迹location 更新配置 ------> " + TRAIL_SDK_CONFIG_TOPIC + ": " + data.data);

                    updateConfig(ApplicationUtil.getApplication(), data.data);

                } catch (JSONException jsonException) {
                    LogUtil.e(TAG, "配置同步异常,json解析错误");
                }
            }
        });

        // The listener is registered before topics are initialised, so it is in place for any
        // update that initialisation delivers.
        CDSS.initTopics(TRAIL_SDK_CONFIG_TOPIC);
    }

    /**
     * Example: with topic "a" and a payload holding both "a" and "trail_default", the "a" entry
     * wins, while an empty topic or no "a" key selects trail_default. Whichever entry is chosen
     * must hold both interval keys as ints, and if trail_default is also absent, getJSONObject
     * throws.
     */
    private static void updateConfig(Context context, String json) throws JSONException {
        if (context == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject(json);
        String topic = Locus.getTopic();

        int trackInterval;
        int reportInterval;

        if (!TextUtils.isEmpty(topic) && jsonObject.has(topic)) {
            JSONObject info = jsonObject.getJSONObject(topic);
            trackInterval = info.getInt(CONFIG_TRACK_INTERVAL);
            reportInterval = info.getInt(CONFIG_REPORT_INTERVAL);
        } else {
            JSONObject info = jsonObject.getJSONObject(DEFAULT_CONFIG_KEY);
            trackInterval = info.getInt(CONFIG_TRACK_INTERVAL);
            reportInterval = info.getInt(CONFIG_REPORT_INTERVAL);
        }

        LiveTrackingService.updateConfig(context, trackInterval, reportInterval);
    }

    public static void updateConfig(Context context, int trackInterval, int reportInterval) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the getters below see the new values immediately.
        context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE)
                .edit()
                .putInt(CONFIG_TRACK_INTERVAL, trackInterval)
                .putInt(CONFIG_REPORT_INTERVAL, reportInterval)
                .apply();
    }

    /**
     * Returns DEFAULT_TRACK_INTERVAL, 10, until a value has been stored; the report getter falls
     * back to 60 in the same way.
     */
    public static int getTrackInterval(Context context) {
        return context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE)
                .getInt(CONFIG_TRACK_INTERVAL, DEFAULT_TRACK_INTERVAL);
    }

    public static int getReportInterval(Context context) {
        return context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE)
                .getInt(CONFIG_REPORT_INTERVAL, DEFAULT_REPORT_INTERVAL);
    }

}
