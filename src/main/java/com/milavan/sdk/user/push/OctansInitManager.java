/*
 * Configures a location-track library (Locus) and a behavior tracker, and is the library's
 * location handler. init reads two remote configs, stored as JSON in a config model's page_url
 * field, lays them over defaults, starts both libraries, then uploads any leftover behavior file.
 * login starts tracking for users found in the default session; without one, and by default, it
 * only caches a single location. logout ends tracking. The location callbacks each report a
 * statistic event and, unless disabled by config or the user has no ID, feed the behavior tracker.
 * Flags read from config are kept on the instance and read later, so init has to run before login
 * and the callbacks for the config to take effect.
 */
package com.milavan.sdk.user.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.log.CNLog;
import com.milavan.hunter.behavior.BehaviorTrack;
import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.config.BehaviorParams;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.FileCacheUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.ILocationHandler;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.LocationRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OctansInitManager implements ILocationHandler {

    public static final String TAG = "OctansInitManager";

    /**
     * Source name under which every location statistic event is reported.
     */
    final static String UT_SOURCE = "locus";

    private static OctansInitManager sInstance;

    /**
     * The context passed to the first getInstance call; contexts passed later are ignored.
     */
    private Context context;

    /**
     * Static, taken from config key "dynamicInterval" during init; stays 0 until then or if the
     * key is absent.
     */
    private static int dynamicIntervalVer;

    public static int getDynamicIntervalVer() {
        return dynamicIntervalVer;
    }

    /**
     * Creates the single instance on first use, with a second null check inside the lock so two
     * racing callers do not both build one.
     */
    public static OctansInitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OctansInitManager.class) {
                if (sInstance == null) {
                    sInstance = new OctansInitManager(context);
                }
            }
        }
        return sInstance;
    }

    private OctansInitManager(Context context) {
        this.context = context;
    }

    /**
     * Locus is set up before the behavior tracker, and the behavior file upload runs last, inside
     * initBehaviorTrack.
     */
    public void init() {
        initOctans();
        initBehaviorTrack();
    }

    private void initOctans() {
        if (CourierSDK.instance().isDebug()) {
            // debug模式下打开调试日志
            Locus.openLog(context);
        }
        int trackInterval = 10;
        // 定位上报时间间隔
        int reportinterval = 60;
        // Stay null unless configured and are passed on as the work start and end times.
        String start = null;
        String end = null;
        // 轨迹补齐时间区间
        long makeUpMaxTime = 0;
        // 轨迹点回退距离
        float filterRepAcc = 0;
        // 两个间隔连续位置点距离超过该值不采样
        int maxDistance = 500;
        // 是否为低频模式
        boolean lowPowerMode = false;
        // 是否开启sensor监听，用于自定义定位频率
        boolean openSensor = true;
        // 是否需要常驻通知栏
        boolean openNotificationKeepAlive = true;
        // 权限被拒绝时是否需要显示提示对话框
        boolean displayReportMessage = true;
        // Keys are read one by one inside a single try. If one fails, overrides read before it are
        // kept and later keys fall back to their defaults.
        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", "octans-config");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(configModel.getPage_url());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("trackInterval")) {
                        // getIntValue gives 0 when the key is present but null, so an explicit
                        // null sets the interval to 0 instead of keeping the default.
                        trackInterval = jsonObject.getIntValue("trackInterval");
                    }
                    if (jsonObject.containsKey("reportinterval")) {
                        reportinterval = jsonObject.getIntValue("reportinterval");
                    }
                    if (jsonObject.containsKey("dynamicInterval")) {
                        dynamicIntervalVer = jsonObject.getIntValue("dynamicInterval");
                    }
                    if (jsonObject.containsKey("start")) {
                        start = jsonObject.getString("start");
                    }
                    if (jsonObject.containsKey("end")) {
                        end = jsonObject.getString("end");
                    }
                    // getBoolean returns a Boolean. A key present with a null value would throw on
                    // unboxing into the primitive, and the catch below handles it like any other
                    // failure.
                    if (jsonObject.containsKey("openRecoder")) {
                        // openRecoder and personalAccountDisable are instance fields, so login and
                        // the Locus params below see the configured values.
                        openRecoder = jsonObject.getBoolean("openRecoder");
                    }
                    if (jsonObject.containsKey("personalAccountDisable")) {
                        personalAccountDisable = jsonObject.getBoolean("personalAccountDisable");
                    }

                    if (jsonObject.containsKey("makeUpMaxTime")) {
                        makeUpMaxTime = jsonObject.getLong("makeUpMaxTime");
                    }
                    if (jsonObject.containsKey("filterRepAcc")) {
                        filterRepAcc = jsonObject.getFloat("filterRepAcc");
                    }
                    if (jsonObject.containsKey("maxDistance")) {
                        maxDistance = jsonObject.getInteger("maxDistance");
                    }
                    if (jsonObject.containsKey("sensor")) {
                        openSensor = jsonObject.getBoolean("sensor");
                    }
                    if (jsonObject.containsKey("lpMode")) {
                        lowPowerMode = jsonObject.getBoolean("lpMode");
                    }
                    if (jsonObject.containsKey("openNotificationKeepAlive")) {
                        openNotificationKeepAlive = jsonObject.getBoolean("openNotificationKeepAlive");
                    }
                    if (jsonObject.containsKey("displayReportMessage")) {
                        displayReportMessage = jsonObject.getBoolean("displayReportMessage");
                    }
                }
            }
        } catch (Exception e) {
            CNLog.e(e);
        }
        LocusParams locusParams = new LocusParams();
        locusParams.setTransferType("private_cdss");
        // 后台定位方案及通知栏
        locusParams.setOpenNotificationKeepAlive(openNotificationKeepAlive);
        locusParams.setDisplayReportMessage(displayReportMessage);
        locusParams.setOpenLocation(true);
        locusParams.setTrackInterval(trackInterval);
        locusParams.setReportinterval(reportinterval);
        // The cache cap of 500 is fixed and cannot be set from config.
        locusParams.setMaxCacheLocationAmount(500);
        locusParams.setMaxDistanceFilter(maxDistance);
        locusParams.setWorkStartTime(start);
        locusParams.setWorkEndTime(end);
        locusParams.setOpenSensor(openSensor);
        locusParams.setMakeUpMaxTime(makeUpMaxTime);
        locusParams.setFilterRepAcc(filterRepAcc);
        locusParams.setLowPowerMode(lowPowerMode);
        locusParams.setNeedRecoder(openRecoder);
        Log.v(TAG, "BuildConfig.DEBUG = false" + "  trackInterval:" + trackInterval+ "  reportinterval:" + reportinterval+ "  start:" + start+ "  end:" + end + "  openRecoder:" + openRecoder+ "  makeUpMaxTime:" + makeUpMaxTime+ "  filterRepAcc:" + filterRepAcc + " dynamicIntervalVer:" + dynamicIntervalVer);
        // The handler is registered before Locus.init. The cast relies on the application context
        // being the Application.
        Locus.addLocationHandler(this);
        Locus.init((Application) context.getApplicationContext(), "trail_orderdispatch_up", locusParams);
    }

    private void initBehaviorTrack() {
        // Defaults, each replaced only when the behavior config carries its key.
        int recallTime = 10;
        int trackRecordLimit = 200;
        int driverSpeedThreshold = 7;
        int stateChangeThreshold = 5;
        int heightStairMin = 3;
        int cacheOutTime = 6;
        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", "behavior-config");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(configModel.getPage_url());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("beFeedDisable")) {
                        // Defaults to false, so feeding the behavior tracker stays on unless
                        // config disables it.
                        mBeFeedDisable = jsonObject.getBoolean("beFeedDisable");
                    }
                    if (jsonObject.containsKey("recallTime")) {
                        recallTime = jsonObject.getIntValue("recallTime");
                    }
                    if (jsonObject.containsKey("trackRecordLimit")) {
                        trackRecordLimit = jsonObject.getIntValue("trackRecordLimit");
                    }
                    if (jsonObject.containsKey("driverSpeedThreshold")) {
                        driverSpeedThreshold = jsonObject.getIntValue("driverSpeedThreshold");
                    }
                    if (jsonObject.containsKey("stateChangeThreshold")) {
                        stateChangeThreshold = jsonObject.getIntValue("stateChangeThreshold");
                    }
                    if (jsonObject.containsKey("heightStairMin")) {
                        heightStairMin = jsonObject.getIntValue("heightStairMin");
                    }
                    if (jsonObject.containsKey("cacheOutTime")) {
                        cacheOutTime = jsonObject.getIntValue("cacheOutTime");
                    }
                }
            }
        } catch (Exception e) {
            CNLog.e(e);
        }
        BehaviorParams behaviorParams = new BehaviorParams();
        behaviorParams.setRecallTime(recallTime);
        behaviorParams.setTrackRecordLimit(trackRecordLimit);
        behaviorParams.setDriverSpeedThreshold(driverSpeedThreshold);
        behaviorParams.setStateChangeThreshold(stateChangeThreshold);
        behaviorParams.setHeightStairMin(heightStairMin);
        behaviorParams.setCacheOutTime(cacheOutTime);

        // The tracker is initialised before the upload, whose file name comes from the tracker.
        BehaviorTrack.getInstance().init(context,behaviorParams);
        uploadFile(context);
    }

    /**
     * Looks for the behavior file named by behaviorDataName(-1) in the app's files directory. Only
     * a successful response with Map data deletes the cached file and reports its remote path. On
     * any other response the file stays, and the next init tries again.
     */
    private void uploadFile(Context context) {
        String behaviorData = BehaviorTrack.getInstance().behaviorDataName(-1);
        File file = new File(context.getFilesDir(), behaviorData);
        if (!file.exists()) {
            Log.d(TAG, "file not exist:" + behaviorData);
            return;
        }
        UploadUtils.uploadFileNew(context, file.getAbsolutePath(), "inspect-data", ".be", response -> {
            if (response != null && response.success && (response.data instanceof Map)) {
                String remoteFilePath = (String) ((Map) response.data).get("remoteFilePath");
                FileCacheUtil.deleteCache(context, behaviorData);
                HunterTrack.getInstance().hit("behaviorFileUrl", remoteFilePath, null);
                Log.d(TAG, "uploadFile remoteFilePath: " + remoteFilePath);
            }
        });
    }

    private boolean mBeFeedDisable;

    /**
     * The session and user arguments are not used; the user is read from the default session. A
     * user with a non-empty ID sets the device extend params. A user with an empty ID still starts
     * tracking, just without them. With no user and personalAccountDisable true, one location is
     * fetched and cached only if it succeeded, and tracking does not start. With the flag false,
     * tracking starts anyway.
     */
    public void login(Session session, User user) {
        User userInfo = CourierSDK.instance().accountService().userInfo("type_session_default");
        boolean isLogin = userInfo != null;
        if(isLogin){
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                // 设置当前多设备标识
                ExtendParams extendParams = new ExtendParams();
                extendParams.addParams("chanel", "baoguoxia");
                extendParams.addParams("multiDeviceIds", userInfo.getUserId());
                Locus.setExtendParams(extendParams);
            }
        }else{
            if(personalAccountDisable) {
                // 个人账号不开启轨迹，仅缓存当前定位
                LocationUtils.getCurrentLocation(context, new OnLocationListener() {
                    @Override
                    public void onLocation(AMapLocation aMapLocation) {
                        SimpleLocation simpleLocation = Locus.toSimpleLocation(aMapLocation);
                        if(simpleLocation != null && simpleLocation.isSuccess()) {
                            LocationUtils.saveLastLocationToCache(OctansInitManager.this.context, simpleLocation);
                        }
                    }
                });
                CNLog.v("personalAccount  and locus not start");
                return;
            }
        }
        CNLog.v("locus start!");
        Locus.startTrack(context);
    }

    /**
     * True for any default-session user whose ID is not null; an empty ID still counts.
     */
    private boolean isCpUser() {
        User userInfo = CourierSDK.instance().accountService().userInfo("type_session_default");
        return userInfo != null && userInfo.getUserId() != null;
    }

    public void logout() {
        Locus.endTrack(context);
    }


    /**
     * 判断位置类型是否满足要求
     */
    private static boolean isLocationAccuracy(SimpleLocation simpleLocation) {
        // 精度大于100认为定位没有参考意义
        if (simpleLocation.getAccuracy() > 100) {
            return false;
        }
        if (simpleLocation.getSpeed() > 100) {
            return false;
        }
        return true;
    }

    /**
     * A null location gives an empty map. Numbers become strings by concatenation, and POI or AOI
     * names may be stored as null values.
     */
    Map<String, String> location2Map(SimpleLocation simpleLocation) {
        Map<String, String> ut = new HashMap<String, String>();
        if (simpleLocation == null) {
            return ut;
        }
        ut.put("longitude", simpleLocation.getLongitude() + "");
        ut.put("latitude", simpleLocation.getLatitude() + "");
        ut.put("altitude", simpleLocation.getAltitude() + "");
        ut.put("accuracy", simpleLocation.getAccuracy() + "");
        ut.put("poi_name", simpleLocation.getPoiName());
        ut.put("aoi_name", simpleLocation.getAoiName());
        ut.put("speed", simpleLocation.getSpeed() + "");
        ut.put("time", simpleLocation.getTime() + "");
        return ut;
    }

    /**
     * 保存locus上报的定位
     */
    @Override
    public void onSave(SimpleLocation simpleLocation) {
        // The location is cached first, then fed to the behavior tracker, then counted.
        LocationUtils.saveLastLocationToCache(context, simpleLocation);
        feedBehavior(simpleLocation, "Save");
        CNStatisticHelper.customHit(UT_SOURCE, "save_location", location2Map(simpleLocation));
        CNLog.v(TAG, "save location");
    }

    /**
     * 过滤定位
     */
    @Override
    public void onFilter(int filterReason, SimpleLocation simpleLocation) {
        feedBehavior(simpleLocation, "Filter");
        // Same fields as a saved location, plus the numeric filter reason as a string.
        Map<String, String> ut = location2Map(simpleLocation);
        ut.put("reason", filterReason + "");
        CNStatisticHelper.customHit(UT_SOURCE, "filter_location", ut);
        CNLog.v(TAG, "filter location:" + filterReason);
    }

    @Override
    public void onError(ExceptionRecord exceptionRecord) {
        // A null record is ignored completely: no behavior feed and no statistic.
        if (exceptionRecord == null) {
            return;
        }
        // Fed with no location, so the behavior bean carries only the "Error" description.
        feedBehavior(null, "Error");
        Map<String, String> ut = new HashMap<>();
        ut.put("error_code", exceptionRecord.getErrorCode());
        ut.put("error_info", exceptionRecord.getErrorInfo());
        ut.put("error_detail", exceptionRecord.getErrorDetail());
        CNStatisticHelper.customHit(UT_SOURCE, "error_location", ut);
        CNLog.v(TAG, "error locatio:" + JSON.toJSONString(exceptionRecord));
    }

    @Override
    public void onMakeUp(List<LocationRecord> list, int i) {
        // Only the count argument is reported. The list itself is only logged, as "null" when
        // absent.
        feedBehavior(null, "MakeUp");
        Map<String, String> ut = new HashMap<>();
        ut.put("count", i + "");
        CNStatisticHelper.customHit(UT_SOURCE, "makeup_filter", ut);
        CNLog.v(TAG, "make up locations:" + (list == null ? "null" : JSON.toJSONString(list)));
    }

    private void feedBehavior(SimpleLocation simpleLocation, String octansDesc) {
        // The user check runs on every callback, so feeding follows login state without re-running
        // init.
        if (mBeFeedDisable || !isCpUser()) {
            return;
        }
        BehaviorBean behaviorBean = location2Behavior(simpleLocation, octansDesc);
        BehaviorTrack.getInstance().feedInfo(context,behaviorBean);
    }

    private BehaviorBean location2Behavior(SimpleLocation simpleLocation, String octansDesc) {
        BehaviorBean behaviorBean = new BehaviorBean();
        behaviorBean.setOctansDesc(octansDesc);
        // With no location, the bean keeps only its description, as in the error and make-up
        // callbacks.
        if (simpleLocation == null) {
            return behaviorBean;
        }
        behaviorBean.setLongitude(simpleLocation.getLongitude());
        behaviorBean.setLatitude(simpleLocation.getLatitude());
        behaviorBean.setAltitude(simpleLocation.getAltitude());
        behaviorBean.setPoiName(simpleLocation.getPoiName());
        behaviorBean.setAoiName(simpleLocation.getAoiName());
        behaviorBean.setSpeed(simpleLocation.getSpeed());
        behaviorBean.setTriggerTime(simpleLocation.getTime());
        behaviorBean.setLocType(simpleLocation.getLm());
        return behaviorBean;
    }

    /**
     * Defaults to true, so users without a default-session user do not start tracking unless
     * config sets this to false. openRecoder defaults to false and goes to setNeedRecoder.
     */
    boolean personalAccountDisable = true;
    boolean openRecoder = false;

}
