/*
 * Registers a listener with the CDSS class, found by name and reached only by reflection, so that
 * updates for the "trail_orderdispatch_up" topic arrive here, then asks CDSS to initialise that
 * topic. For each update, the first data row is parsed as JSON. Track and report intervals are
 * read from the topic's own block, or else from the "trail_default" block, and start from the
 * CNConfig defaults. The result is passed to LiveTrackingService. The listener is a single static
 * instance shared by every call to sync.
 */
package com.milavan.wireless.transfer.locus;

import android.content.Context;

import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.milavan.wireless.reflection.BaseInvocationHandler;
import com.milavan.wireless.reflection.ReflectionUtil;
import com.milavan.wireless.transfer.locus.model.DataRowDO;
import com.milavan.wireless.transfer.locus.model.UpdateInfoDO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CDSS反射方式配置中心
 */

public class CDSSReflectionConfigCenter {
    private static final String TAG = CDSSReflectionConfigCenter.class.getSimpleName();
    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_UPDATEINFODO = "com.milavan.wireless.cdss.data.UpdateInfoDO";
    private static final String CLS_UPDATEINFODO_V2 = "com.milavan.wireless.cdss.protocol.model.UpdateInfoDO";
    private static final String CALLBACK_UPDATE = "com.milavan.wireless.cdss.DataUpdateListener";
    private static final String METHOD_ADD_DATA_UPDATE_LISTENER = "addDataUpdateListener";
    private static final String METHOD_INIT_TOPICS = "initTopics";
    private static final String DEFAULT_CONFIG_KEY = "trail_default";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";

    /**
     * Created once and held statically, so every sync call works with this same handler instance.
     */
    private static BaseInvocationHandler dataUpdateListener = new BaseInvocationHandler(CALLBACK_UPDATE) {

        @Override
        protected Class<?> convertToLocalClass(Class<?> remoteClass) {

            if (remoteClass == null) {
                return super.convertToLocalClass(remoteClass);
            }

            // data.UpdateInfoDO => UpdateInfoDO
            if (CLS_UPDATEINFODO.equalsIgnoreCase(remoteClass.getName())) {
                return UpdateInfoDO.class;
            }

            // protocol.model.UpdateInfoDO => UpdateInfoDO
            if (CLS_UPDATEINFODO_V2.equalsIgnoreCase(remoteClass.getName())) {
                return UpdateInfoDO.class;
            }

            return super.convertToLocalClass(remoteClass);
        }

        // Only the first entry of childList is used and later rows are ignored. A null update, an
        // empty or null list, a null row or blank data each log an error and return without
        // changing any config.
        public void onUpdate(String dataKey, UpdateInfoDO updateInfoDO) {

            if (updateInfoDO == null) {
                LogUtil.e(TAG, "配置同步异常,updateInfoDO为空");
                return;
            }

            if (updateInfoDO.childList == null || updateInfoDO.childList.size() == 0) {
                LogUtil.e(TAG, "配置同步异常,updateInfoDO.getChildList()为空");
                return;
            }

            DataRowDO dataRow = updateInfoDO.childList.get(0);

            if (dataRow == null || StringUtils.isBlank(dataRow.data)) {
                LogUtil.e(TAG, "配置同步异常,data为空");
                return;
            }

            try {
                // A JSONException thrown during parsing is caught and logged here, so
                // LiveTrackingService.updateConfig is not reached for a malformed payload.
                updateConfig(ApplicationUtil.getApplication(), dataRow.data);

                LogUtil.d(TAG, "配置成功");
            } catch (JSONException e) {
                LogUtil.e(TAG, "配置同步异常,json解析错误");
            }
        }
    };

    public static void sync() {

        LogUtil.d(TAG, "请求配置");

        // The listener is added only when both the proxy class and the proxy object exist, while
        // initTopics below runs either way.
        if (dataUpdateListener.getProxyClass() != null && dataUpdateListener.getProxyObject() != null) {
            ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, METHOD_ADD_DATA_UPDATE_LISTENER,
                    new Object[]{"trail_orderdispatch_up", dataUpdateListener.getProxyObject()},
                    new Class[]{String.class, dataUpdateListener.getProxyClass()});
        }

        ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, METHOD_INIT_TOPICS, new Object[]{new String[]{"trail_orderdispatch_up"}});
    }

    /**
     * Returns before parsing when the context is null. Example:
     * {"trail_orderdispatch_up":{"location_track_interval":5}} gives a track interval of 5 and the
     * default report interval. getJSONObject and getInt throw JSONException when a value has the
     * wrong type.
     */
    private static void updateConfig(Context context, String json) throws JSONException {

        if (context == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject(json);

        int trackInterval = CNConfig.getDefaultTrackInterval();
        int reportInterval = CNConfig.getDefaultReportInterval();

        // The topic block takes precedence, and "trail_default" is read only when the topic key is
        // absent. A key missing from whichever block is chosen keeps its CNConfig default.
        if (!StringUtils.isBlank("trail_orderdispatch_up") && jsonObject.has("trail_orderdispatch_up")) {
            JSONObject config = jsonObject.getJSONObject("trail_orderdispatch_up");

            if (config.has(CONFIG_TRACK_INTERVAL)) {
                trackInterval = config.getInt(CONFIG_TRACK_INTERVAL);
            }

            if (config.has(CONFIG_REPORT_INTERVAL)) {
                reportInterval = config.getInt(CONFIG_REPORT_INTERVAL);
            }
        } else if (jsonObject.has(DEFAULT_CONFIG_KEY)) {
            JSONObject config = jsonObject.getJSONObject(DEFAULT_CONFIG_KEY);

            if (config.has(CONFIG_TRACK_INTERVAL)) {
                trackInterval = config.getInt(CONFIG_TRACK_INTERVAL);
            }

            if (config.has(CONFIG_REPORT_INTERVAL)) {
                reportInterval = config.getInt(CONFIG_REPORT_INTERVAL);
            }
        }

        //更新定位服务配置
        LiveTrackingService.updateConfig(context, trackInterval, reportInterval);
    }
}
