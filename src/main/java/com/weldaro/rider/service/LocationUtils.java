/*
 * Adjusts how often location is collected and reported, based on the rider's situation. All state
 * is static: init overrides the tuning defaults from a remote config entry and resolves the
 * station position. startTrack begins Locus tracking and activity recognition, registers a
 * data-change listener and sets tracking. On each data change, dealDownLevel reloads the cards and
 * picks one of five codes, and updateCollectConfig pushes that code's track/report intervals to
 * Locus and buffers the code. Each time 16 codes have collected, they are sent as one dash-joined
 * analytics event; init is optional, and without it the defaults below apply.
 */
package com.weldaro.rider.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.humanactivities.services.HumanActivitiesService;
import com.milavan.wireless.locus.Locus;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.RiderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocationUtils {
    public static String TAG = LocationUtils.class.getSimpleName();
    /**
     * Codes buffered by updateCollectConfig; track empties it once 16 have collected.
     */
    public static List<String> uploadList = new ArrayList<>();
    /**
     * Set only by startTrack and endTrack; while false, the listener, dealDownLevel and
     * dealReNormalByKey do nothing.
     */
    public static boolean tracking = false;
    //自动轨迹相关配置
    public static boolean autoRaduse = true;
    /**
     * Keys that make dealReNormalByKey restore the normal rate; empty by default and replaced by
     * init only with a non-empty configured array.
     */
    public static List<String> improvePages = new ArrayList<>();
    /**
     * Three tiers of intervals handed unchanged to Locus: tier 1 for code 1, tier 2 for codes 2
     * and 3, tier 3 for codes 4 and 5.
     */
    public static int trackInterval_1 = 15;
    public static int trackInterval_2 = 30;
    public static int trackInterval_3 = 60;
    public static int reportInterval_1 = 180;
    public static int reportInterval_2 = 600;
    public static int reportInterval_3 = 1800;
    /**
     * Straight-line meters: if the first card is farther than this from the rider, code 2 is
     * chosen.
     */
    public static int overDistance = 300;
    /**
     * Rider closer than this to the station gives code 4.
     */
    public static int overSiteDistance = 30;
    /**
     * Rider moved less than this since the last evaluated point gives code 3.
     */
    public static int gapDistance = 100;
    /**
     * Refreshed by the listener; dealDownLevel compares only against its first entry.
     */
    public static List<ICard> cardList;
    /**
     * Station position in degrees; stays null, or keeps its previous value, when no source has
     * positive coordinates.
     */
    public static LatLng siteLatLng;
    /**
     * Rider position from the previous completed evaluation, used for the code 3 check.
     */
    public static LatLng lastPoint = null;

    /**
     * The JSON lives in the config's page_url field; each key present overrides its field and
     * absent keys keep their current value, so {"overDistance":500} changes only overDistance. A
     * parse error is logged and keeps any fields already assigned.
     */
    public static void init(Application application) {
        try {
            refreshSiteLatLng();
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(application, "LOCUS-RADUSE", "LOCUS-RADUSE");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(configModel.getPage_url());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("autoRaduse")) {
                        autoRaduse = jsonObject.getBoolean("autoRaduse");
                        // Reports the switch state as "1" or "0".
                        HunterTrack.getInstance().hit("LOCUS-RADUSE-AUTORADUSE", autoRaduse ? "1" : "0", null);
                    }
                    if (jsonObject.containsKey("trackInterval_1")) {
                        trackInterval_1 = jsonObject.getIntValue("trackInterval_1");
                    }
                    if (jsonObject.containsKey("trackInterval_2")) {
                        trackInterval_2 = jsonObject.getIntValue("trackInterval_2");
                    }
                    if (jsonObject.containsKey("trackInterval_3")) {
                        trackInterval_3 = jsonObject.getIntValue("trackInterval_3");
                    }
                    if (jsonObject.containsKey("reportInterval_1")) {
                        reportInterval_1 = jsonObject.getIntValue("reportInterval_1");
                    }
                    if (jsonObject.containsKey("reportInterval_2")) {
                        reportInterval_2 = jsonObject.getIntValue("reportInterval_2");
                    }
                    if (jsonObject.containsKey("reportInterval_3")) {
                        reportInterval_3 = jsonObject.getIntValue("reportInterval_3");
                    }
                    if (jsonObject.containsKey("overDistance")) {
                        overDistance = jsonObject.getIntValue("overDistance");
                    }
                    if (jsonObject.containsKey("overSiteDistance")) {
                        overSiteDistance = jsonObject.getIntValue("overSiteDistance");
                    }
                    if (jsonObject.containsKey("gapDistance")) {
                        gapDistance = jsonObject.getIntValue("gapDistance");
                    }
                    if (jsonObject.containsKey("improvePages")) {
                        JSONArray array = jsonObject.getJSONArray("improvePages");
                        // An empty array leaves the existing list; the list is cleared only right
                        // before a refill.
                        if (!array.isEmpty()) {
                            improvePages.clear();
                            for (int i = 0; i < array.size(); i++) {
                                improvePages.add(array.getString(i));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CNLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Prefers the saved station JSON and falls back to the rider info; both hold micro-degrees, so
     * siteLat 30123456 becomes 30.123456. Both coordinates must be positive, or siteLatLng is left
     * unchanged.
     */
    public static void refreshSiteLatLng() {
        JSONObject jsonObject = JSON.parseObject(ShareStoreHelper.getString(MilavanConfig.getInstance().getApplication(), "selectStation"));
        if (jsonObject != null && jsonObject.getDoubleValue("siteLat") > 0 && jsonObject.getDoubleValue("siteLng") > 0) {
            siteLatLng = new LatLng(jsonObject.getDoubleValue("siteLat") / 1E06, jsonObject.getDoubleValue("siteLng") / 1E06);
        } else {
            RiderInfo riderInfo = UserInfoManager.getInstance().getRiderInfo();
            if (riderInfo != null && riderInfo.siteLat > 0 && riderInfo.siteLng > 0) {
                siteLatLng = new LatLng(riderInfo.siteLat / 1E06, riderInfo.siteLng / 1E06);
            }
        }
    }

    /**
     * Ignores the diff contents; any change while autoRaduse and tracking are on reloads the cards
     * and re-evaluates.
     */
    public static IDataDiffListener listener = new IDataDiffListener() {
        @Override
        public void doDiff(List<Diff> diffList) {
            if (autoRaduse && tracking) {
                cardList = OfflineManager.getInstance().getFullCards(3, "distance", null);
                dealDownLevel();
            }
        }
    };

    /**
     * The first match wins: no cards gives 5, far from the first card gives 2, near the station
     * gives 4, barely moved gives 3, and anything else gives 1. With the default 300, a card 450 m
     * away gives code 2 with intervals 30/600, even at the station.
     */
    public static void dealDownLevel() {
        if (!tracking) {
            return;
        }
        try {
            if (cardList == null || cardList.isEmpty()) {
                updateCollectConfig("5", trackInterval_3, reportInterval_3);
                return;
            }
            double[] latlng = cardList.get(0).getLocation();
            // A malformed card location skips the evaluation and leaves lastPoint unchanged.
            if (latlng == null || latlng.length != 2) {
                return;
            }
            // The app-wide position is stored in micro-degrees.
            LatLng latLng = new LatLng(DwdRiderApplication.lat / 1E06, DwdRiderApplication.lng / 1E06);
            if (getDistance(new LatLng(latlng[0], latlng[1]), latLng) > overDistance) {
                updateCollectConfig("2", trackInterval_2, reportInterval_2);
            } else if (siteLatLng != null && getDistance(siteLatLng, latLng) < overSiteDistance) {
                updateCollectConfig("4", trackInterval_3, reportInterval_3);
            } else if (lastPoint != null && getDistance(lastPoint, latLng) < gapDistance) {
                updateCollectConfig("3", trackInterval_2, reportInterval_2);
            } else {
                reNormal();
            }
            // Updated only after a decision, not on the no-card or bad-location returns.
            lastPoint = latLng;
        } catch (Exception e) {
            CNLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void reNormal() {
        updateCollectConfig("1", trackInterval_1, reportInterval_1);
    }

    /**
     * Exact-match lookup; a null or empty key, or an empty list, does nothing.
     */
    public static void dealReNormalByKey(String key) {
        if (!tracking) {
            return;
        }
        if (!TextUtils.isEmpty(key) && improvePages != null && !improvePages.isEmpty()) {
            if (improvePages.contains(key)) {
                reNormal();
            }
        }
    }

    /**
     * Requires a context, GPS permission and GPS enabled; otherwise nothing starts and tracking
     * keeps its value. tracking is set last, after the listener is registered.
     */
    public static void startTrack(Context context) {
        if (context != null && PhoneUtils.hasGpsPermission(context) && PhoneUtils.isGpsEnable(context)) {
            Log.v("location-log", "----Locus startTrack----");
            Locus.startTrack(context);
            HumanActivitiesService.start((Application) context.getApplicationContext());
            addOrderListener();
            tracking = true;
        }
    }

    /**
     * No permission check, and the listener is removed even if it was never registered.
     */
    public static void endTrack(Context context) {
        if (context != null) {
            Log.v("location-log", "----Locus endTrack----");
            Locus.endTrack(context);
            HumanActivitiesService.stop((Application) context.getApplicationContext());
            removeOrderListener();
            tracking = false;
        }
    }

    /**
     * When autoRaduse is off, no listener is registered, so Locus keeps whatever intervals it
     * already has.
     */
    public static void addOrderListener() {
        if (!autoRaduse) {
            return;
        }
        OfflineManager.getInstance().registerDataListenerFullScence(listener);
    }

    public static void removeOrderListener() {
        OfflineManager.getInstance().unRegisterDataListenerFullScence(listener);
    }

    /**
     * code 1: 正常，5: 当前位置附近无订单
     * code 2: 当前位置距离最近的订单距离较远
     * code 3: 与上次定位点的距离小于间隔距离
     * code 4: 接近站点
     */
    public static void updateCollectConfig(String code, int trackInterval, int reportInterval) {
        // Without a ConfigService, it returns before buffering, so the code is not counted toward
        // the 16.
        AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        Locus.updateCollectConfig(configService.application, trackInterval, reportInterval);
        uploadList.add(code);
        // The 16th buffered code flushes the batch.
        if (uploadList.size() >= 16) {
            track();
        }
    }

    /**
     * Joins the codes with "-" and trims the trailing dash, so ["1","2","2"] becomes "1-2-2"; it
     * is called only with a non-empty list, so the substring bound is valid.
     */
    private static void track() {
        Map<String, Object> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = uploadList.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next()).append("-");
        }
        params.put("dist", sb.substring(0, (sb.length() - 1)));
        HunterTrack.getInstance().hit("LOCUS-RADUSE-DIST", null, params);
        uploadList.clear();
    }

    /**
     * Returns -1 when either point is null, otherwise the straight-line distance in meters.
     */
    public static float getDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return -1;
        }

        return AMapUtils.calculateLineDistance(start, end);
    }
}
