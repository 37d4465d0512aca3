/*
 * Fetches location tracking intervals from CDSS and pushes them into LiveTrackingService. sync
 * registers a static listener for one topic and then initialises that topic. Each update reaches
 * onUpdateHandle, which takes the first data row; updateConfig then parses that row's JSON and
 * calls LiveTrackingService.updateConfig with a track interval and a report interval. Intervals
 * missing from the payload fall back to CNConfig defaults. Any rejected update only logs and
 * leaves the service config untouched.
 */
package com.milavan.wireless.transfer.locus.dorado;

import android.content.Context;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CDSSReflectionConfigCenter {
    /**
     * JSON field names read inside the chosen config object; each value must be an integer, or
     * getInt throws JSONException.
     */
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";
    /**
     * Fallback object, consulted only when the payload has no entry under the topic key.
     */
    private static final String DEFAULT_CONFIG_KEY = "trail_default";

    private static final String TAG = CDSSReflectionConfigCenter.class.getSimpleName();

    /**
     * CDSS topic subscribed by sync, and also the preferred key inside the payload JSON.
     */
    private static final String CADS_TAG1 = "trail_order_dispatch_up";

    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_UPDATEINFODO = "com.milavan.wireless.cdss.data.UpdateInfoDO";
    private static final String CALLBACK_UPDATE = "com.milavan.wireless.cdss.DataUpdateListener";

    private static final String CLS_UPDATEINFODO_V2 = "com.milavan.wireless.cdss.protocol.model.UpdateInfoDO";

    private static final String METHOD_INIT_TOPICS = "initTopics";
    private static final String METHOD_ADD_DATA_UPDATE_LISTENER = "addDataUpdateListener";

    public static void sync() {
        LogUtil.d(TAG, "请求配置");
        // The listener is added before the topic is initialised, so it is already registered when
        // the topic is requested.
        CDSS.addDataUpdateListener(CADS_TAG1, updateListener);
        CDSS.initTopics(new String[]{CADS_TAG1});
    }

    /**
     * Throws JSONException when data is not a JSON object, or when a chosen entry is not an object
     * or its intervals are not integers. A null context skips the update.
     */
    private static void updateConfig(Context context, String data) throws JSONException {
        if (context == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject(data);
        int trackInterval = CNConfig.getDefaultTrackInterval();
        int reportInterval = CNConfig.getDefaultReportInterval();
        // The topic key takes priority even when its object lacks interval fields. For example,
        // {"trail_order_dispatch_up":{"location_track_interval":5},"trail_default":{"location_report_interval":9}}
        // yields track 5 and the default report interval, because the default entry is ignored.
        if (!StringUtils.isBlank(CADS_TAG1) && jsonObject.has(CADS_TAG1)) {
            JSONObject curData = jsonObject.getJSONObject(CADS_TAG1);
            if (curData.has(CONFIG_TRACK_INTERVAL)) {
                trackInterval = curData.getInt(CONFIG_TRACK_INTERVAL);
            }
            if (curData.has(CONFIG_REPORT_INTERVAL)) {
                reportInterval = curData.getInt(CONFIG_REPORT_INTERVAL);
            }
        } else {
            if (jsonObject.has(DEFAULT_CONFIG_KEY)) {
                JSONObject curData = jsonObject.getJSONObject(DEFAULT_CONFIG_KEY);
                if (curData.has(CONFIG_TRACK_INTERVAL)) {
                    trackInterval = curData.getInt(CONFIG_TRACK_INTERVAL);
                }
                if (curData.has(CONFIG_REPORT_INTERVAL)) {
                    reportInterval = curData.getInt(CONFIG_REPORT_INTERVAL);
                }
            }
        }
        // Reached even when neither key is present, in which case both CNConfig defaults are
        // applied.
        LiveTrackingService.updateConfig(context, trackInterval, reportInterval);
    }

    private static DataUpdateListener updateListener = new DataUpdateListener() {
        @Override
        public void onUpdate(String key, UpdateInfoDO updateInfoDO) {
            onUpdateHandle(key, updateInfoDO);
        }
    };

    /**
     * Only the first row of childList is used. A null update, an empty list, or a blank first row
     * is logged and ignored.
     */
    private static void onUpdateHandle(String key, UpdateInfoDO updateInfoDO) {
        if (updateInfoDO == null) {
            LogUtil.e(TAG, "配置同步异常,updateInfoDO为空");
            return;
        }
        if (updateInfoDO.childList == null || updateInfoDO.childList.size() == 0) {
            LogUtil.e(TAG, "配置同步异常,updateInfoDO.getChildList()为空");
            return;
        }
        DataRowDO dataRowDO = updateInfoDO.childList.get(0);
        if (dataRowDO == null || StringUtils.isBlank(dataRowDO.data)) {
            LogUtil.e(TAG, "配置同步异常,data为空");
            return;
        }

        try {
            updateConfig(ApplicationUtil.getApplication(), dataRowDO.data);
            LogUtil.d(TAG, "配置成功");
        } catch (JSONException jsonEx) {
            LogUtil.e(TAG, "配置同步异常,json解析错误");
        }
    }

}
