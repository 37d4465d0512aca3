/*
 * Runs the startup sign-in chain: a one-shot location fix, then a loading request that sets the
 * city, the server address and some configuration, then a login request that stores rider data on
 * the application object and in shared preferences. Each step starts the next from its success
 * callback, so the order is always location, loading, login, and a failed request stops the chain
 * and records a false status flag. Shared state lives in static fields of DwdRiderApplication and
 * in ShareStoreHelper keys, which the static helpers at the bottom read back. The routes table and
 * the station list are fetched as side requests during loading and login.
 */
package com.weldaro.rider.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_util.DLog;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeUtil;
import com.weldaro.rider.activity.fragment.OrderListFragment;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.bean.StationBean;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LocationEvent;
import com.weldaro.rider.manager.BizManager;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OperateDomainManager;
import com.weldaro.rider.manager.UrlConfigManager;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.AdPicInfo;
import com.weldaro.rider.model.Configure;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.LoadingResult;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.QueryCityResult;
import com.weldaro.rider.model.RoutesListResult;
import com.weldaro.rider.model.ServerAddress;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.service.ReportDeviceService;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginHelper {
    /**
     * Set by dealLocation once it accepts non-zero coordinates. While it is true, the listener's
     * first branch is skipped.
     */
    private boolean isLocationSuccess;
    /**
     * When true, the listener treats any fix as unusable and takes the fallback branch.
     */
    private boolean stopLocation;
    private Context mContext;
    /**
     * Stays null if building the client fails in initGdLocation, and startLocation then does
     * nothing, so neither loading nor login ever runs.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Written by the location listener before dealLocation is called, and read inside the loading
     * request's excute. It must therefore be set before loading fires.
     */
    private String adCode;
    /**
     * Created lazily on the first initRoutes call and reused afterwards, so the retry in its own
     * failure callback restarts this same instance.
     */
    private RpcExcutor<RoutesListResult> getRoutesListExcutor;
    /**
     * Counts route-table failures over the whole life of this helper and is never reset. Retries
     * happen while the count is below 3 (failures at counts 0, 1 and 2 each retry), so one
     * initRoutes call makes at most four attempts.
     */
    private int repeatTimes = 0;

    /**
     * The location client is built from this context's application context, while preference
     * writes mostly use the context as given.
     */
    public LoginHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 1.定位
     * 2.loading  定位成功调用 -> 获取城市信息及sdk切换无缝域名配置
     * 3.login
     */
    public void start() {
        // Returns at once. The SDK setup and the location start run on a new thread, and the rest
        // of the chain is driven by callbacks from there.
        new Thread(this::realStart).start();
    }

    /**
     * Initialisation has to come first because startLocation depends on the client it assigns. Any
     * exception in setup is swallowed, which leaves the chain silently unstarted.
     */
    public void realStart() {
        initGdLocation();
        startLocation();
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // Guards the case where initGdLocation failed before assigning the client.
        if (mLocationClient == null) {
            return;
        }
        mLocationClient.startLocation();
    }

    /**
     * 初始化定位
     */
    private void initGdLocation() {
        try {
            Log.v("location-log", "初始化高德sdk");
            // The privacy show and agree flags are set before the client is constructed, as the
            // AMap SDK expects consent before it creates a location client.
            AMapLocationClient.updatePrivacyShow(mContext, true, true);
            AMapLocationClient.updatePrivacyAgree(mContext, true);
            //初始化定位
            final AMapLocationClient client = new AMapLocationClient(mContext.getApplicationContext());
            mLocationClient = client;
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Called for the single fix. A usable fix goes through dealLocation with real
            // coordinates. Anything else (a null location, a non-zero error code, or either flag
            // already set) goes through dealLocation with fixed fallback values, so loading starts
            // in both cases.
            mLocationClient.setLocationListener(location -> {
                if (location != null && location.getErrorCode() == 0 && !stopLocation && !isLocationSuccess) {
                    // Degrees are scaled to integer millionths and truncated toward zero, e.g.
                    // 30.1234567 becomes 30123456.
                    int lat = (int) (location.getLatitude() * 1000000);
                    int lng = (int) (location.getLongitude() * 1000000);
                    int locationType = location.getLocationType();
                    String cityCode = location.getCityCode();
                    adCode = location.getAdCode();
                    if (!TextUtils.isEmpty(adCode)) {
                        // Stored as "adCode,latitude,longitude" using the raw doubles, and only
                        // when an area code came back.
                        ShareStoreHelper.putString(mContext, "LAST_LOCATION", String.format(Locale.CHINA, "%s,%s,%s", adCode, location.getLatitude(), location.getLongitude()));
                    }
                    // Runs before the city code is saved. Loading is asynchronous, so its request
                    // can go out before city_code is written.
                    dealLocation(lat, lng, locationType);
                    if (!TextUtils.isEmpty(cityCode)) {
                        ShareStoreHelper.putString(mContext.getApplicationContext(), "city_code", cityCode);
                        CNLog.d("cityCode:" + cityCode);
                    }
                } else {
                    // Both fallback coordinates are non-zero, so dealLocation marks success and
                    // loading proceeds with this fixed area code.
                    adCode = "542500";
                    dealLocation(32750048, 80118209, 0);
                }
                //错误码为12或13时使用默认位置
                if (location != null && !isLocationSuccess && (location.getErrorCode() == 12 || location.getErrorCode() == 13)) {
                    adCode = "542500";
                    dealLocation(32750048, 80118209, 0);
                }
                // The client is stopped and destroyed after the first callback on every path,
                // which makes the fix one-shot. The mLocationClient field still refers to the
                // destroyed client.
                client.stopLocation();
                client.onDestroy();
            });
        } catch (Exception e) {
        }
    }

    /**
     * Always publishes the coordinates to the application's static fields, even zeros. Loading
     * starts only when both are non-zero: with lat 0 and lng 80118209 the values are stored, but
     * the flag stays false and nothing further happens.
     */
    private void dealLocation(int lat, int lng, int locationType) {
        DwdRiderApplication.lat = lat;
        DwdRiderApplication.lng = lng;
        if (lat != 0 && lng != 0) {
            isLocationSuccess = true;
            loading(lat, lng, locationType);
        }
    }

    /**
     * 调用loading前必须调用location sdk
     * 更新城市信息和域名配置
     */
    public void loading(int lat, int lng, int locationType) {
        // The args are (lat, lng, locationType), matching rpcExcutor.start below. Mobile, rider id
        // and city id are read from the application at the moment the request is built.
        RpcExcutor<LoadingResult> rpcExcutor = new RpcExcutor<LoadingResult>(mContext) {
            @Override
            public Call<LoadingResult> excute(Object... args) {
                DwdRiderApplication application = DwdRiderApplication.getInstance();
                return ApiClient.createCommonApi(RpcApi.class).
                        loading((Integer) args[0]
                                , (Integer) args[1]
                                , "flash"
                                , application.getMobile()
                                , (Integer) args[2]
                                , true
                                , adCode
                                , application.getRiderId()
                                , application.getCityId()
                                , PhoneUtils.getAppVersion(mContext)
                                , PhoneUtils.getPhoneFactory(mContext)
                                , PhoneUtils.getAndroidSysVersion(mContext)
                                , 96);
            }

            @Override
            public void onRpcFinish(LoadingResult result, Object... param) {
                // Records when loading finished, before any of the response is applied.
                OrderListFragment.requestTimeInLoading = System.currentTimeMillis();
                // The routes request is a side request. Its result and any failure do not affect
                // the rest of this callback.
                if (requestRoutes()) {
                    initRoutes();
                }
                // The city name and id from the response replace the current ones. Login then
                // sends this city id as its first argument.
                QueryCityResult queryCityResultDisplay = result.cityDisplay;
                DwdRiderApplication.getInstance().setCityName(queryCityResultDisplay.cityName);
                DwdRiderApplication.getInstance().setCityId(queryCityResultDisplay.cityId);
                ServerAddress serverAddrDisplay = result.serverAddrDisplay;
                String serverNewUrl = serverAddrDisplay.serverAddress;
                TimeUtil.getInstance().updateServerTime(serverAddrDisplay.serverTime);
                if (!TextUtils.isEmpty(serverNewUrl)) {
                    if (serverNewUrl.contains("rider-service.example") && serverNewUrl.startsWith("http://")) {
                        serverNewUrl = serverNewUrl.replace("http", "https");
                    }
                    // The adapter is cleared and STOP_SERVICE is posted only when the address
                    // really changes, so a repeated loading with the same address leaves the
                    // existing clients and services untouched.
                    if (!TextUtils.equals(DwdRiderApplication.getInstance().getUrl(), serverNewUrl)) {
                        DwdRiderApplication.getInstance().setUrl(serverNewUrl);
                        ApiClient.clearAdapter();
                        EventBus.getDefault().post(new LocationEvent(null, EventEnum.STOP_SERVICE));
                    }
                }
                Configure configureDisplay = result.configureDisplay;
                if (configureDisplay != null) {
                    ShareStoreHelper.putInt(mContext, "webview_log_enable", configureDisplay.webviewLogEnable);
                    // Login later writes thief_detection_enable again from its own result, so
                    // after a full chain the login value is the one kept.
                    ShareStoreHelper.putInt(mContext, "thief_detection_enable", configureDisplay.postParamsEnable);
                    ShareStoreHelper.putInt(mContext, "network_monitor_upload_enable", configureDisplay.isUploadNetworkMonitor);
                    DLog.isDebugMode = configureDisplay.debugLog;
                    // The configuration snapshot is written only when packageList is present.
                    // Otherwise the previously stored snapshot is kept.
                    if (configureDisplay.packageList != null) {
                        ShareStoreHelper.putString(mContext, "configure_data", JsonUtils.toJSONString(configureDisplay));
                    }
                }
                // The result is cached and the loading flag is set before login starts, so readers
                // of getCacheLoadingResult see the new data by the time login runs.
                UserInfoManager.getInstance().updateLoadingResult(result);
                updateLoadingStatus(true);
                login();
            }

            @Override
            public void onRpcException(int code, String errMsg, String msgId, Object... param) {
                // No retry happens here. The chain ends with the loading flag set to false, and
                // login is not attempted.
                updateLoadingStatus(false);
            }
        };
        // Loading runs silently, with no progress dialog and no network error view.
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.setShowNetworkErrorView(false);
        rpcExcutor.start(lat, lng, locationType);
    }

    public void login() {
        RpcExcutor<LoginResult> rpcExcutor = new RpcExcutor<LoginResult>(mContext) {
            @Override
            public Call<LoginResult> excute(Object... param) {
                String imei = PhoneUtils.getImei(mContext);
                // The IMEI is stored on the application before the request is built, whether or
                // not login succeeds.
                DwdRiderApplication.getInstance().setImei(imei);
                final String mobile;
                String mobileTemp = CNLoginManager.getCnUserInfo().getMobile();
                // A null or empty mobile number from the login SDK is sent as an empty string.
                if (TextUtils.isEmpty(mobileTemp)) {
                    mobile = "";
                } else {
                    mobile = mobileTemp;
                }
                // param[0] is the city id and param[1] is the rider id, as passed to start at the
                // bottom of login. The latitude and longitude are the static values written by
                // dealLocation.
                return ApiClient.createApi(RpcApi.class).login(mobile,
                        (String) param[1],
                        "",
                        (String) param[0],
                        DwdRiderApplication.lat,
                        DwdRiderApplication.lng,
                        PhoneUtils.getAppVersion(mContext),
                        imei,
                        PhoneUtils.getPhoneFactory(mContext),
                        PhoneUtils.getAndroidSysVersion(mContext),
                        AnalyticsConfig.getChannel(mContext),
                        PhoneUtils.getPhoneVersion(mContext),
                        "",
                        "flash",
                        "",
                        getLatestAdId(), 1,
                        CNLoginManager.getCnSid(),
                        CNLoginManager.getCnAccountId().toString(),
                        "Loading",
                        "phone"
                );
            }

            @Override
            public void onRpcFinish(LoginResult result, Object... param) {
                LogAgent.UC_FLASH_C03("LoadingActivity", String.valueOf(result.riderId));
                // The stored token is replaced only by a non-empty one, so an empty token in the
                // response keeps the previous token.
                if (!TextUtils.isEmpty(result.token)) {
                    DwdRiderApplication.getInstance().setToken(result.token);
                }
                ReportDeviceService.start(mContext);
                MilavanSdkManager.getInstance().bindUser();
                DwdRiderApplication.getInstance().setShowCustomerService(0);
                DwdRiderApplication.getInstance().setRiderType(result.riderType);
                if (!TextUtils.isEmpty(result.registCityId)) {
                    ShareStoreHelper.putString(mContext, "regist_city_id", result.registCityId);
                }

                //记录最新的adId,同时删除无用的Key
                if (result.adPicInfo != null) {
                    // The ad info is replaced or removed on every login, so the next login's
                    // getLatestAdId reflects this response.
                    ShareStoreHelper.putString(mContext, "ad_pic_info", JsonUtils.toJSONString(result.adPicInfo));
                } else {
                    ShareStoreHelper.remove(mContext, "ad_pic_info");
                }

                //记录最新的保险购买tips
                if (result.insuranceFee != ShareStoreHelper.getFloat(mContext, "INSURANCE_FEE")) {
                    ShareStoreHelper.putFloat(mContext, "INSURANCE_FEE", result.insuranceFee);
                    ShareStoreHelper.putBoolean(mContext, "BUY_INSURANCE_TIPS_" + result.riderId, true);
                }
                // Must run before setRiderId and setRiderJobType below, because it compares the
                // application's old values with this result.
                resetSelectStation(result);
                DwdRiderApplication.getInstance().setRiderId(String.valueOf(result.riderId));
                // Runs after the rider id is updated, so the station request uses the new rider.
                compareStationList();
                if (CNLoginManager.getCnUserInfo() != null) {
                    DwdRiderApplication.getInstance().setMobile(CNLoginManager.getCnUserInfo().getMobile());
                }
                DwdRiderApplication.getInstance().setRiderName(result.riderName);
                ShareStoreHelper.putBoolean(mContext, "ALREADY_LOGIN", true);
                DwdRiderApplication.getInstance().setCnVerifyStatus(result.cnVerifiedStatus);
                DwdRiderApplication.getInstance().setRiderJobType(result.jobType);
                DwdRiderApplication.getInstance().setMultipointLogin(result.multipointLogin);
                DwdRiderApplication.getInstance().setServiceTel(result.csTel);

                // The double thresholds are narrowed to float for storage.
                ShareStoreHelper.putFloat(mContext, Constant.DISTANCE_THRESHOLD, (float) result.distanceThreshold);
                ShareStoreHelper.putFloat(mContext, Constant.TARGET_RADIUS, (float) result.targetRadius);
                ShareStoreHelper.putFloat(mContext, Constant.DISTANCE_TIME_INTERVAL, result.distanceTimeInterval);
                ShareStoreHelper.putFloat(mContext, Constant.WAIT_FOR_DISTANCE_THRESHOLD, (float) result.waitForDistanceThreshold);

                DwdRiderApplication.newUserReward = result.newUserReward;
                ShareStoreHelper.putBoolean(mContext, "has_learn_make_money", result.spreadRedPoint);
                ShareStoreHelper.putInt(mContext, "IS_NEW_COMER", result.isNewComer);
                ShareStoreHelper.putString(mContext, "origin_city_id", result.originCityId);
                ShareStoreHelper.putInt(mContext, "home_page_type", result.homPageType);
                ShareStoreHelper.putBoolean(mContext, "applying_regular", result.applyingRegular);
                ShareStoreHelper.putInt(mContext, "thief_detection_enable", result.postParamsEnable);
                DwdRiderApplication.getInstance().setRiderTransportType(result.transportType);
                DwdRiderApplication.getInstance().setCpCode(result.cpCode);
                DwdRiderApplication.getInstance().setDutyType(result.dutyType);

                // The order matters: the result is cached, the LOGIN event is posted, and the
                // global flag is set before updateLoginStatus(true), which is written last.
                UserInfoManager.getInstance().updateLoginResult(result);
                BizManager.getInstance().checkUser();
                EventBus.getDefault().post(new LocationEvent(null, EventEnum.LOGIN));
                DwdRiderApplication.loginStatus = true;
                MilavanSdkManager.getInstance().retrySwitchCompany(mContext);

                OperateDomainManager.getInstance().invokeAfterLogin();

                updateLoginStatus(true);
            }

            @Override
            public void onRpcException(int code, String errMsg, String msgId, Object... param) {
                // Failure sets the customer-service flag to 1, where success sets it to 0, and
                // marks the login flag false.
                DwdRiderApplication.getInstance().setShowCustomerService(1);
                updateLoginStatus(false);
            }
        };
        rpcExcutor.setShowNetworkErrorView(false);
        rpcExcutor.setShowProgressDialog(false);
        // The order of these two values decides their positions in the login call above.
        rpcExcutor.start(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
    }

    /**
     * Fetches the route table and hands it to UrlConfigManager. A failure triggers the
     * repeatTimes-bounded retry, and the progress dialog and error view stay hidden on every
     * attempt.
     */
    protected void initRoutes() {
        if (getRoutesListExcutor == null) {
            getRoutesListExcutor = new RpcExcutor<RoutesListResult>(mContext) {

                @Override
                public Call<RoutesListResult> excute(Object... param) {
                    return ApiClient.createH5Api(RpcApi.class).getRoutesList(
                            DwdRiderApplication.getInstance().getCityId(),
                            DwdRiderApplication.getInstance().getRiderId(),
                            "rider",
                            PhoneUtils.getAppVersion(mContext),
                            "11");
                }

                @Override
                public void onRpcFinish(RoutesListResult result, Object... param) {
                    super.onRpcFinish(result, param);
                    UrlConfigManager.configUrl(result);
                }

                @Override
                public void onRpcException(int code, String errMsg, String msgId, Object... param) {
                    super.onRpcException(code, errMsg, msgId, param);
                    if (repeatTimes < 3) {
                        getRoutesListExcutor.start();
                    }
                    repeatTimes++;
                }
            };
        }
        getRoutesListExcutor.setShowProgressDialog(false);
        getRoutesListExcutor.setShowNetworkErrorView(false);
        getRoutesListExcutor.start();
    }

    /**
     * 默认都去更新一次路由表，配置中心的request不为1时不更新
     */
    private boolean requestRoutes() {
        // The default is true. The result is false only when the config JSON has a "request" key
        // whose integer value is not 1. For example, {"request":1} gives true, {"request":0} gives
        // false, and a missing config, {} or any exception all give true.
        boolean request = false;
        try {
            request = true;
            ConfigModel config = ConfigCenter.getConfigByHandleNameAndKey(mContext.getApplicationContext(), "dwd_htmlrouter_request_switch", "dwd_htmlrouter_request_switch");
            if (config != null && !TextUtils.isEmpty(config.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(config.getPage_url());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("request")) {
                        if (jsonObject.getIntValue("request") == 1) {
                            request = true;
                        } else {
                            request = false;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return request;
    }

    /**
     * Returns an empty string when nothing is stored, when the stored JSON parses to null, or when
     * adId is 0. Otherwise it returns the id in decimal, e.g. 123 gives "123".
     */
    private String getLatestAdId() {
        String adInfoStr = ShareStoreHelper.getString(mContext, "ad_pic_info");
        if (TextUtils.isEmpty(adInfoStr)) {
            return "";
        } else {
            AdPicInfo adPicInfo = JsonUtils.parseObject(adInfoStr, AdPicInfo.class);
            if (adPicInfo == null) {
                return "";
            } else {
                return adPicInfo.adId == 0 ? "" : String.valueOf(adPicInfo.adId);
            }
        }
    }


    /**
     * 如果自己的骑手身份变了，或者切换了账号，应该清空之前选中的站点
     */
    private void resetSelectStation(LoginResult result) {
        // Clears the selected station when the stored rider id differs from the new one (an empty
        // stored id counts as different) or when the job type changed.
        String oldId = DwdRiderApplication.getInstance().getRiderId();
        int oldJobType = DwdRiderApplication.getInstance().getRiderJobType();
        if (!TextUtils.equals(oldId, String.valueOf(result.riderId)) || oldJobType != result.jobType) {
            ShareStoreHelper.putString(mContext, "selectStation", "");
        }
    }


    private void compareStationList() {
        // Without both a city id and a rider id no station request is made.
        if (TextUtils.isEmpty(DwdRiderApplication.getInstance().getCityId())
                || TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderId())) {
            return;
        }
        RpcExcutor<StationBean> markPointsExcutor = new RpcExcutor<StationBean>(mContext) {

            @Override
            public Call<StationBean> excute(Object... param) {
                return rpcApi.getStationList(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(StationBean result, Object... param) {
                super.onRpcFinish(result, param);
                // An empty response or an empty site id leaves the selection alone. The selection
                // is cleared only when a non-empty list lacks the current site id.
                if (result == null || result.stationList == null || result.stationList.size() <= 0) {
                    return;
                }
                String siteId = DwdRiderApplication.getInstance().getSiteId();
                if (TextUtils.isEmpty(siteId)) {
                    return;
                }
                boolean hasSameStation = false;
                for (StationBean.StationItem stationItem : result.stationList) {
                    if (siteId.equals(stationItem.id)) {
                        hasSameStation = true;
                        break;
                    }
                }
                if (!hasSameStation) {
                    ShareStoreHelper.putString(mContext, "selectStation", "");
                }
            }

            @Override
            public void onRpcException(int code, String errMsg, String msgId, Object... param) {
                super.onRpcException(code, errMsg, msgId, param);
            }
        };
        markPointsExcutor.start();
    }

    /**
     * 区分loading和后续流程
     *
     * @param status true 表示执行到login
     */
    public void updateLoadingStatus(boolean status) {
        // Writes the raw_login_status key. getLoadingStatus reads the same key, with false as the
        // default.
        ShareStoreHelper.putBoolean(mContext.getApplicationContext(), "raw_login_status", status);
    }


    /**
     * Static and based on the application context, so it can be called without a helper instance.
     */
    public static boolean getLoadingStatus() {
        return ShareStoreHelper.getBoolean(DwdRiderApplication.getInstance().getApplicationContext(), "raw_login_status", false);
    }

    /**
     * 区分login和后续流程
     *
     * @param status true 表示执行到后续流程
     */
    public void updateLoginStatus(boolean status) {
        // Writes the raw_loading_status key. getLoginStatus reads the same key, with false as the
        // default.
        ShareStoreHelper.putBoolean(mContext.getApplicationContext(), "raw_loading_status", status);
    }

    public static boolean getLoginStatus() {
        return ShareStoreHelper.getBoolean(DwdRiderApplication.getInstance().getApplicationContext(), "raw_loading_status", false);
    }

    /**
     * Both cached results are filled by the loading and login success callbacks through
     * UserInfoManager.
     */
    public static LoginResult getCacheLoginResult() {
        return UserInfoManager.getInstance().getLoginResult();
    }

    public static LoadingResult getCacheLoadingResult() {
        return UserInfoManager.getInstance().getLoadingResult();
    }

    //保存上次链接时间
    public static void updateOnlingLoginTime() {
        // Stores the current time in milliseconds, which isIn24H later compares against.
        ShareStoreHelper.putLong(DwdRiderApplication.getInstance().getApplicationContext(), "raw_online_login_time", System.currentTimeMillis());
    }

    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static long GAP = 1000 * 60 * 60 * 24;

    /**
     * 上次链接时间距离现在相差24小时以内返回true
     */
    public static boolean isIn24H() {
        // True when the gap is under GAP. For example, a stored 1,000,000 with a current time of
        // 87,000,000 gives 86,000,000, which is true. A clock set behind the stored time gives a
        // negative gap and also returns true.
        long lastTime = ShareStoreHelper.getLong(DwdRiderApplication.getInstance().getApplicationContext(), "raw_online_login_time");
        return System.currentTimeMillis() - lastTime < GAP;
    }


    /**
     * 离线接口开关
     */
    public static boolean isOfflineSwitchOpen() {
        // True only when the config JSON has an "offline" key with a true boolean value. A missing
        // config, an empty page_url, a missing key or any exception all give false.
        try {
            ConfigModel config = ConfigCenter.getConfigByHandleNameAndKey(DwdRiderApplication.getInstance().getApplicationContext(), "app_offline_config", "DWD_OFFLINE_LOGIN");
            if (config != null && !TextUtils.isEmpty(config.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(config.getPage_url());
                if (jsonObject != null) {
                    if (jsonObject.containsKey("offline")) {
                        boolean local = jsonObject.getBooleanValue("offline");
                        Log.e("LoginHelper", "isOfflineSwitchOpen: " + local);
                        return local;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
