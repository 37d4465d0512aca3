/*
 * Holds one upload record: a behavior, GPS status, coordinates, relative height, collect time and
 * an open-ended JSON map of extra fields. buildData fills it from several sources in a fixed
 * order. These are the latest height record and the track points of a time window from the shared
 * HumanActivitiesData singleton, device and app details, the AMap last location, configured custom
 * data, the GPS status and the Locus last location. The constructors all chain to the
 * five-argument one. Only buildData sets lat and lon.
 */
package com.milavan.sdk.humanactivities.models;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.utils.BaseUtils;
import com.milavan.sdk.humanactivities.utils.LocationUtils;
import com.milavan.sdk.humanactivities.utils.LogUtil;
import com.milavan.sdk.humanactivities.utils.PhoneUtils;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

import java.io.Serializable;
import java.util.List;

/**
 * 上报数据
 */
public class HumanActivitiesUploadModel implements Serializable {

    public String behavior;
    public String gpsStatus;
    public double lon;
    public double lat;
    /**
     * In buildData this is the value of the height record at index 0, or 0.0 when there is none.
     */
    public double relativeHeight;
    /**
     * buildData passes endTime here, so a record is stamped with the end of its window.
     */
    public long collectTime;

    public static final String BEHAVIOR_TRACK = "track";

    public static final String BEHAVIOR_UPSTAIRS = "Upstairs";
    public static final String BEHAVIOR_DOWNSTAIRS = "Downstairs";

    /**
     * Stays null until the first addExtendInfo call, unless a map is passed to a constructor.
     */
    public JSONObject extendInfo;

    public HumanActivitiesUploadModel(String behavior, double relativeHeight, long collectTime) {
        this(behavior, relativeHeight, collectTime, null);
    }

    public HumanActivitiesUploadModel(String behavior, double relativeHeight, long collectTime, JSONObject extendInfo) {
        this(behavior, null, relativeHeight, collectTime, extendInfo);
    }

    /**
     * The shorter constructors pass a null gpsStatus, and lat and lon keep their default 0.
     */
    public HumanActivitiesUploadModel(String behavior, String gpsStatus, double relativeHeight, long collectTime, JSONObject extendInfo) {
        this.behavior = behavior;
        this.gpsStatus = gpsStatus;
        this.relativeHeight = relativeHeight;
        this.collectTime = collectTime;
        this.extendInfo = extendInfo;
    }

    /**
     * The map is created on first use, and putting an existing key replaces the earlier value.
     */
    public void addExtendInfo(String key, Object value) {
        if (this.extendInfo == null) {
            this.extendInfo = new JSONObject();
        }
        this.extendInfo.put(key, value);
    }

    @Override
    public String toString() {
        return "HumanActivitiesUploadModel{" +
                "behavior='" + behavior + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", relativeHeight=" + relativeHeight +
                ", collectTime=" + collectTime +
                ", extendInfo=" + extendInfo +
                '}';
    }

    /**
     * 构建数据对象
     *
     * @param behavior   行为
     * @param beginTime  数据开始时间；事件数据传事件开始时间
     * @param endTime    实时数据传当前时间；事件数据传事件结束时间
     * @param diffHeight 高度差
     */
    public static HumanActivitiesUploadModel buildData(Context context, String behavior, long beginTime, long endTime, double diffHeight) {

        // One record supplies both relativeHeight (its value) and airPressure (its originalValue),
        // and a null record gives 0.0 for both.
        Record lastHeight = HumanActivitiesData.getInstance().getHeightRecord(0);

        HumanActivitiesUploadModel model = new HumanActivitiesUploadModel(behavior, (lastHeight != null ? lastHeight.value : 0.0), endTime);
        // Track points between beginTime and endTime, stored as one list under the trackData key.
        List<HumanActivitiesTrackData> trackData = HumanActivitiesData.getInstance().getTrackData(beginTime, endTime);
        model.addExtendInfo("trackData", trackData);
        if (!TextUtils.isEmpty(behavior)) {//事件行为数据需要添加way扩展数据
            // Three or more track points give foot and fewer give elevator, so two points yield
            // elevator. Periodic reports pass an empty behavior and get no way key.
            model.addExtendInfo("way", (trackData.size() >= 3 ? "foot" : "elevator"));
        }
        model.addExtendInfo("manufacturer", PhoneUtils.getManufacturer());
        model.addExtendInfo("model", PhoneUtils.getPhoneModel());
        model.addExtendInfo("appVersion", BaseUtils.getAppVersion(context));
        model.addExtendInfo("diffHeight", diffHeight);
        model.addExtendInfo("airPressure", (lastHeight != null ? lastHeight.originalValue : 0.0));

        // Any failure here, including a null last location, is swallowed, so the model is still
        // returned, just without amapLat and amapLon.
        try {
            AMapLocation locationLast = LocationUtils.getInstance(context).getLastKnownLocation();
            model.addExtendInfo("amapLat", locationLast.getLatitude());
            model.addExtendInfo("amapLon", locationLast.getLongitude());
        } catch (Exception e) {
        }

        // Custom keys go in after the built-in ones, so a matching name overwrites the built-in
        // value. An exception ends the loop, but keys already added are kept.
        if (HumanActivitiesConfig.customData != null) {
            try {
                for (String k : HumanActivitiesConfig.customData.keySet()) {
                    model.addExtendInfo(k, HumanActivitiesConfig.customData.get(k));//定制化数据
                }
            } catch (Exception e) {
                LogUtil.e("HumanActivitiesUploadModel", e.getMessage(), e);
            }
        }

        model.gpsStatus = BaseUtils.getGpsStatus(context);

        try {
            SimpleLocation location = Locus.getLastLocation(context);
            // Coordinates are taken only when both are nonzero. Otherwise lat and lon stay 0 and
            // the location keys are absent.
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {


                model.addExtendInfo("locationTime", location.getTime());
                model.addExtendInfo("locationType", location.getLm());
                model.addExtendInfo("locationAccuracy", location.getAccuracy());

                model.lat = location.getLatitude();
                model.lon = location.getLongitude();
            }
        } catch (Exception e) {

        }

        return model;
    }

}
