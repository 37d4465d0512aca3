/*
 * Tracking and activity-recognition settings driven by the dwd_track_config remote config
 * namespace. When the base class accepts a new version, changeConfig copies recognised keys from
 * the full namespace into shared storage under this class's own key names. The getters read them
 * back with built-in defaults for anything unset. canOpenActivityRecognition combines a master
 * switch, an open-to-all flag and comma-separated allow lists for city, site and user account to
 * decide whether recognition may run for the current rider.
 */
package com.weldaro.rider.orange;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.app.DwdRiderApplication;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class DwdTrackConfig extends ConfigUpdateListener {

    public final static String NAMESPACE = "dwd_track_config";
    public static final String KEY_VERSION = NAMESPACE + "_version";

    public static final String KEY_OPEN_TRACK = "track_open";
    /**
     * Tracking is on by default until a config explicitly turns it off.
     */
    private static final boolean DEFAULT_OPEN_TRACK = true;
    public static final String KEY_TRACK_INTERVAL = "track_interval";
    /**
     * Fallback used when the stored track interval reads as 0.
     */
    public static final int DEFAULT_TRACK_INTERVAL = 15 * 1;
    public static final String KEY_REPORT_INTERVAL = "track_report_interval";
    public static final int DEFAULT_REPORT_INTERVAL = 60 * 1;
    public static final String KEY_IS_WIFI = "track_is_wifi";
    public static final boolean DEFAULT_IS_WIFI = false;
    public static final String KEY_IS_SENSOR = "track_is_sensor";
    public static final boolean DEFAULT_IS_SENSOR = false;
    public static final String KEY_START_TIME = "track_start_time";
    /**
     * Times are kept as plain strings and are never parsed or validated here; an empty stored
     * value falls back to these defaults.
     */
    public static final String DEFAULT_START_TIME = "0800";
    public static final String KEY_END_TIME = "track_end_time";
    public static final String DEFAULT_END_TIME = "1800";

    public static final String KEY_OPEN_ACITVITY_RECONIGTION = "activity_reconigtion";
    private static final boolean DEFAULT_OPEN_ACITVITY_RECONIGTION = false;

    /**
     * Keys of the activity-recognition allow lists; the same names are used both in the incoming
     * config and in storage.
     */
    public static final String KEY_COLLECT_ACITVITY_RECONIGTION_OPEN_ALL = "collect_activity_reconigtion_all";
    public static final String KEY_COLLECT_ACITVITY_RECONIGTION_USER = "collect_activity_reconigtion_user";
    public static final String KEY_COLLECT_ACITVITY_RECONIGTION_DISTRICT = "collect_activity_reconigtion_district";
    public static final String KEY_COLLECT_ACITVITY_RECONIGTION_CITY = "collect_activity_reconigtion_city";
    public static final String KEY_COLLECT_ACITVITY_RECONIGTION_PROVINCE = "collect_activity_reconigtion_province";
    public static final String KEY_COLLECT_ACITVITY_RECONIGTION_SITE = "collect_activity_reconigtion_site";

    private DwdTrackConfig() {

    }

    private static class InstanceHolder {
        static DwdTrackConfig INSTANCE = new DwdTrackConfig();
    }

    public static DwdTrackConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @Override
    public String getVersionKey() {
        return KEY_VERSION;
    }

    @Override
    public void handlerConfigUpdate(Context context, Map<String, String> values) {
        // The incoming values are ignored; the full current namespace is re-read so every
        // configured key is copied, not only the changed ones.
        changeConfig(context, OrangeConfig.getInstance().getConfigs(NAMESPACE));
    }

    public boolean isOpenTrack(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_OPEN_TRACK, DEFAULT_OPEN_TRACK);
    }

    public int getTrackInterval(Context context) {
        int i = ShareStoreHelper.getInt(context, KEY_TRACK_INTERVAL);
        // Zero is treated as unset and replaced by the default, so a configured interval of 0
        // never takes effect: stored 0 gives 15, stored 30 gives 30.
        return i == 0 ? DEFAULT_TRACK_INTERVAL : i;
    }

    public int getReportInterval(Context context) {
        int i = ShareStoreHelper.getInt(context, KEY_REPORT_INTERVAL);
        return i == 0 ? DEFAULT_REPORT_INTERVAL : i;
    }

    public boolean isWifi(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_IS_WIFI, DEFAULT_IS_WIFI);
    }

    public boolean isSensor(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_IS_SENSOR, DEFAULT_IS_SENSOR);
    }

    public String getStartTime(Context context) {
        String s = ShareStoreHelper.getString(context, KEY_START_TIME);
        // TextUtils.isEmpty covers both null and "", so a never-stored or blank start time gives
        // "0800".
        return TextUtils.isEmpty(s) ? DEFAULT_START_TIME : s;
    }

    public String getEndTime(Context context) {
        String s = ShareStoreHelper.getString(context, KEY_END_TIME);
        return TextUtils.isEmpty(s) ? DEFAULT_END_TIME : s;
    }

    public boolean isOpenActivityRecognition(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_OPEN_ACITVITY_RECONIGTION, DEFAULT_OPEN_ACITVITY_RECONIGTION);
    }

    /**
     * Static so it can be read without the singleton; false unless a config has set the
     * open-to-all flag.
     */
    public static boolean openActivityRecognitionAll(Context context) {
        return ShareStoreHelper.getBoolean(context, KEY_COLLECT_ACITVITY_RECONIGTION_OPEN_ALL, false);
    }

    /**
     * Returns the stored comma-separated list of user account IDs unparsed; matching happens in
     * compareCity.
     */
    public static String openActivityRecognitionUserConfig(Context context) {
        return ShareStoreHelper.getString(context, KEY_COLLECT_ACITVITY_RECONIGTION_USER);
    }

    public static String openActivityRecognitionSiteConfig(Context context) {
        return ShareStoreHelper.getString(context, KEY_COLLECT_ACITVITY_RECONIGTION_SITE);
    }

    public static String openActivityRecognitionProvinceConfig(Context context) {
        return ShareStoreHelper.getString(context, KEY_COLLECT_ACITVITY_RECONIGTION_PROVINCE);
    }

    public static String openActivityRecognitionCityConfig(Context context) {
        return ShareStoreHelper.getString(context, KEY_COLLECT_ACITVITY_RECONIGTION_CITY);
    }

    public static String openActivityRecognitionDistrictConfig(Context context) {
        return ShareStoreHelper.getString(context, KEY_COLLECT_ACITVITY_RECONIGTION_DISTRICT);
    }

    /**
     * 是否能开启活动识别
     */
    public boolean canOpenActivityRecognition(Context context) {
        // Checks stop at the first match: master switch, then the open-to-all flag, then the city,
        // site and account lists, the last three only for a logged-in user.
        boolean openActivityRecognition = isOpenActivityRecognition(context);
        if (openActivityRecognition) {
            if (openActivityRecognitionAll(context)) {
                return true;
            }

            // Without a logged-in user no allow list is consulted and the result is false, even if
            // the rider's city or site is listed.
            if (CNLoginManager.getCnUserInfo() != null) {
                boolean isOpen = false;

                // Example: a city config of "110,310" with current city ID "310" returns true here
                // before the site and user lists are read.
                isOpen = compareCity(openActivityRecognitionCityConfig(context), DwdRiderApplication.getInstance().getCityId());
                if (isOpen) return true;

                // Site and user checks use the same exact comma-entry match as the city list:
                // target 12 is not found in "5,123".
                isOpen = configContains(openActivityRecognitionSiteConfig(context), DwdRiderApplication.getInstance().getSiteId());
                if (isOpen) return true;

                // The account ID is turned into text with String.valueOf, so a list entry must
                // match that text exactly.
                isOpen = configContains(openActivityRecognitionUserConfig(context), String.valueOf(CNLoginManager.getCnAccountId()));
                return isOpen;
            }
        }
        return false;
    }

    private static boolean configContains(String config, String target) {
        // Same empty-input rule as compareCity, to which it delegates.
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(target)) return false;
        return compareCity(config, target);
    }

    private static boolean compareCity(String config, String target) {
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(target)) return false;
        // Entries are matched exactly with no trimming: in "5, 12" the second entry is " 12",
        // which does not equal "12"; empty entries from ",," or a trailing comma are skipped.
        String[] split = config.split(",");
        if (split == null || split.length <= 0) return false;
        for (int i = 0; i < split.length; i++) {
            if (TextUtils.isEmpty(split[i])) {
                continue;
            }

            if (split[i].equals(target)) {
                return true;
            }
        }
        return false;
    }

    public void changeConfig(Context context, Map<String, String> values) {
        // Only keys present in the map are written; absent keys keep whatever was stored before,
        // unlike DwdSwitch, which resets some of its switches.
        if (values == null || values.size() == 0) return;
        // Tracking settings arrive under camelCase names such as openTrack and trackInterval but
        // are stored under the KEY_ constants, such as track_open and track_interval.
        if (values.containsKey("openTrack")) {
            ShareStoreHelper.putBoolean(context, KEY_OPEN_TRACK, Boolean.valueOf(values.get("openTrack")));
        }
        if (values.containsKey("trackInterval")) {
            // Integer.parseInt throws on a non-numeric value such as "15s"; when called from
            // handlerConfigUpdate the base class catches it, so settings written above stay saved
            // and every key after this one is skipped for that version.
            ShareStoreHelper.putInt(context, KEY_TRACK_INTERVAL, Integer.parseInt(values.get("trackInterval")));
        }
        if (values.containsKey("reportInterval")) {
            ShareStoreHelper.putInt(context, KEY_REPORT_INTERVAL, Integer.parseInt(values.get("reportInterval")));
        }
        if (values.containsKey("isWifi")) {
            ShareStoreHelper.putBoolean(context, KEY_IS_WIFI, Boolean.valueOf(values.get("isWifi")));
        }
        if (values.containsKey("isSensor")) {
            ShareStoreHelper.putBoolean(context, KEY_IS_SENSOR, Boolean.valueOf(values.get("isSensor")));
        }
        if (values.containsKey("startTime")) {
            ShareStoreHelper.putString(context, KEY_START_TIME, values.get("startTime"));
        }
        if (values.containsKey("endTime")) {
            ShareStoreHelper.putString(context, KEY_END_TIME, values.get("endTime"));
        }

        // The master activity-recognition switch also uses a camelCase incoming name, while the
        // allow-list keys below use their storage names directly.
        if (values.containsKey("openActivityRecognition")) {// 活动识别
            ShareStoreHelper.putBoolean(context, KEY_OPEN_ACITVITY_RECONIGTION, Boolean.valueOf(values.get("openActivityRecognition")));
        }
        if (values.containsKey(KEY_COLLECT_ACITVITY_RECONIGTION_USER)) {// 活动识别
            ShareStoreHelper.putString(context, KEY_COLLECT_ACITVITY_RECONIGTION_USER, values.get(KEY_COLLECT_ACITVITY_RECONIGTION_USER));
        }
        if (values.containsKey(KEY_COLLECT_ACITVITY_RECONIGTION_DISTRICT)) {// 活动识别
            ShareStoreHelper.putString(context, KEY_COLLECT_ACITVITY_RECONIGTION_DISTRICT, values.get(KEY_COLLECT_ACITVITY_RECONIGTION_DISTRICT));
        }
        if (values.containsKey(KEY_COLLECT_ACITVITY_RECONIGTION_CITY)) {// 活动识别
            ShareStoreHelper.putString(context, KEY_COLLECT_ACITVITY_RECONIGTION_CITY, values.get(KEY_COLLECT_ACITVITY_RECONIGTION_CITY));
        }
        if (values.containsKey(KEY_COLLECT_ACITVITY_RECONIGTION_PROVINCE)) {// 活动识别
            ShareStoreHelper.putString(context, KEY_COLLECT_ACITVITY_RECONIGTION_PROVINCE, values.get(KEY_COLLECT_ACITVITY_RECONIGTION_PROVINCE));
        }
        if (values.containsKey(KEY_COLLECT_ACITVITY_RECONIGTION_SITE)) {// 活动识别
            ShareStoreHelper.putString(context, KEY_COLLECT_ACITVITY_RECONIGTION_SITE, values.get(KEY_COLLECT_ACITVITY_RECONIGTION_SITE));
        }
        // Stored with Boolean.valueOf, so only "true" in any letter case turns the open-to-all
        // flag on.
        if (values.containsKey(KEY_COLLECT_ACITVITY_RECONIGTION_OPEN_ALL)) {// 活动识别
            ShareStoreHelper.putBoolean(context, KEY_COLLECT_ACITVITY_RECONIGTION_OPEN_ALL, Boolean.valueOf(values.get(KEY_COLLECT_ACITVITY_RECONIGTION_OPEN_ALL)));
        }
    }

    public void printConfig(Context context) {
        // Logs only the tracking settings, as resolved by the getters with defaults applied;
        // activity-recognition values are not printed.
        Log.e(OrangeConfigManager.TAG, "track_open : " + isOpenTrack(context)
                + " , track_interval : " + getTrackInterval(context)
                + " , track_report_interval : " + getReportInterval(context)
                + " , track_is_wifi : " + isWifi(context)
                + " , track_is_sensor : " + isSensor(context)
                + " , track_start_time : " + getStartTime(context)
                + " , track_end_time : " + getEndTime(context));
    }
}
