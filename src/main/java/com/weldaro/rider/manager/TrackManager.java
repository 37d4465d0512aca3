/*
 * Configures a tracking and logging SDK through initTrack, which does nothing if no config
 * instance exists. It reads access keys from app extras, loads a remote dynamic strategy, sets the
 * log upload target and initialises the SDK with app metadata. It then registers two adapters
 * whose methods supply the fields attached to records. Those adapter methods read rider, device,
 * location and network state each time they are called, so the values reflect that call rather
 * than the moment initTrack ran.
 */
package com.weldaro.rider.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.hooks.LifecycleManager;
import com.milavan.hunter.base.HunterAdapter;
import com.milavan.hunter.base.SlsAdapter;
import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.strategy.Hooks;
import com.milavan.middleware.utils.SecurityUtils;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.wireless.divine.ping.PingManager;
import com.milavan.wireless.divine.ping.PingNetResult;
import com.milavan.wireless.divine.plugin.util.SystemUtil;
import com.weldaro.phone.android.mobilesdk.common_util.TimeUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.RiderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TrackManager {

    /**
     * Millisecond-precision pattern used for eventTime. A new SimpleDateFormat is built on each
     * preInfo call, so calls on different threads never share one instance.
     */
    private static final String FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Sets up the tracking SDK. If no MilavanConfig instance exists it returns without configuring
     * anything.
     */
    public static void initTrack() {
        MilavanConfig config = MilavanConfig.getInstance();
        if (config == null) {
            return;
        }

        // The two keys are read from the application's extras and passed to the upload config
        // below.
        String ak = SecurityUtils.getExtra(config.getApplication(), "diagnose_ak");
        String sk = SecurityUtils.getExtra(config.getApplication(), "diagnose_sk");

        // The strategy comes from the remote config key dynamic_ut. The hook returns
        // LifecycleManager's current trace map each time it is asked.
        HunterTrack.getInstance().dynamicStrategy(
                ConfigCenter.loadConfigWithUrl(config.getApplication(), "dynamic_ut"),
                new Hooks.ICommonGet() {
                    @Override
                    public Map<String, String> get() {
                        return LifecycleManager.getInstance().currentTrace();
                    }
                });
        HunterTrack.getInstance().initSlsConfig("milavan-dwd-log", ak, sk,
                "https://cn-wulanchabu.log.aliyuncs.com", "cn_app_log");
        // Uses the app version, channel, key and debug flag from the same config object that was
        // checked for null above.
        HunterTrack.getInstance().init(config.getApplication(), config.getAppVersion(),
                config.getChannel(), config.getAppKey(), config.isDebug());

        HunterTrack.getInstance().initSlsAdapter(new SlsAdapter() {
            @Override
            public Map<String, Object> preInfo() {
                // Built fresh on each call. deviceInfo is nested as a JSON string, and userId is
                // the account id converted with String.valueOf.
                Map<String, Object> map = new HashMap<>();
                map.put("appVersion", config.getAppVersion());
                map.put("appDebug", config.isDebug());
                map.put("appEnv", config.getEnv().name());
                map.put("deviceId", config.getUtdid());
                map.put("appOSName", "android");
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("deviceType", SystemUtil.getDeviceBrand());
                deviceInfo.put("deviceModel", SystemUtil.getSystemModel());
                deviceInfo.put("appOSVersion", SystemUtil.getSystemVersion());
                map.put("deviceInfo", deviceInfo.toJSONString());
                map.put("userId", String.valueOf(CNLoginManager.getCnAccountId()));
                map.put("userPhone", DwdApplication.getInstance().getMobile());
                map.put("riderId", DwdApplication.getInstance().getRiderId());
                map.put("siteId", DwdApplication.getInstance().getSiteId());
                map.put("cityId", DwdApplication.getInstance().getCityId());

                SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND, Locale.getDefault());
                // eventTime comes from the device clock in the default locale, while
                // dynamicPreInfo uses server time instead.
                final String date = dateFormat.format(new Date());
                map.put("eventTime", date);

                return map;
            }
        });
        HunterTrack.getInstance().initHunterAdapter(new HunterAdapter() {
            @Override
            public int dPSampling() {
                // Returns fixed values that the SDK reads: 10000 for sampling and 100 for record
                // capacity. Logging is never forbidden.
                return 10000;
            }

            @Override
            public int recordsCapacity() {
                return 100;
            }

            @Override
            public boolean forbidLog() {
                return false;
            }

            @Override
            public Map<String, Object> constPreInfo() {//前置字段，不会变化
                // Reads channel, env and job type each time the method is called.
                Map<String, Object> constMap = new HashMap<>();
                DwdRiderApplication appManager = DwdRiderApplication.getInstance();
                constMap.put("app_id", "DwdRider");
                constMap.put("channel", appManager.getChannel());
                constMap.put("env", config.getEnv().name());
                constMap.put("jobType", DwdRiderApplication.getInstance().getRiderJobType());
                return constMap;
            }

            @Override
            public Map<String, Object> dynamicPreInfo() {//前置字段
                // Rebuilt on each call. The timestamp is server time in milliseconds as a string,
                // and the location fields are the application's static lng and lat as strings.
                Map<String, Object> dynamicInfo = new HashMap<>();
                DwdRiderApplication application = DwdRiderApplication.getInstance();
                String riderId = application.getRiderId();
                String riderName = application.getRiderName();

                //weex版本号
                dynamicInfo.put("weex_version", ConfigManager.getWeexConfigVersion(application));
                dynamicInfo.put("weex2_version", ConfigManager.getWeex2ConfigVersion(application));
                dynamicInfo.put("mobile", application.getMobile());
                dynamicInfo.put("loginId", CNLoginManager.getCnAccountId());
                dynamicInfo.put("rider_id", riderId);
                dynamicInfo.put("site_id", application.getSiteId());
                dynamicInfo.put("user_name", riderName);
                dynamicInfo.put("timestamp", String.valueOf(TimeUtil.getInstance().getServerTimeMillis()));
                //当前经纬度
                dynamicInfo.put("longitude", String.valueOf(DwdRiderApplication.lng));
                dynamicInfo.put("latitude", String.valueOf(DwdRiderApplication.lat));
                //entryTime
                RiderInfo riderInfo = UserInfoManager.getInstance().getCanNullRiderInfo();
                // Falls back to "0" when rider info is missing or its entryTime is null or empty,
                // so the field is always present.
                String entryTime = "";
                if (riderInfo != null) {
                    entryTime = riderInfo.entryTime;
                }
                if (TextUtils.isEmpty(entryTime)) {
                    entryTime = "0";
                }
                dynamicInfo.put("entryTime", entryTime);
                //测网数据
                PingNetResult result = PingManager.getPingNetResult();
                // ping and host are added only when a ping result exists, so records can lack
                // both.
                if (result != null) {
                    dynamicInfo.put("ping", result.time);
                    dynamicInfo.put("host", result.hostName);
                }

                return dynamicInfo;
            }

            @Override
            public StatsBehavior customStats() {
                // No custom stats behavior is supplied.
                return null;
            }
        });
    }
}
