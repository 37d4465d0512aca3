/*
 * Bridges the rider app to two ele SDKs. PunchingService receives the rider's location fixes and
 * location errors, and TrackEmulator receives rider action events such as opening the app, logging
 * in, grabbing an order, reaching and leaving the shop, and delivering. A lazily built singleton
 * owns the location side: it initialises the SDK and starts the upload service on first use, and
 * each report method retries init and start on demand. The static track methods share a map,
 * filled by updateOrders, from app order ids to ele waybill numbers. Every reporting and tracking
 * path returns early when the static enabled flag is false.
 */
package com.weldaro.rider.manager;

import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_util.DLog;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.model.EleOrderItem;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.model.OrderItem;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.deadpool.TrackEmulator;
import me.ele.punchingservice.LocationUploadListener;
import me.ele.punchingservice.PunchingService;
import me.ele.punchingservice.bean.MapLocation;

public class EleServiceManager {

    private static final String TAG = "EleServiceManager";

    /**
     * 第三方平台简称所对应的平台编号
     */
    public static final String PLATFORM_ID = "18";

    /**
     * 第三方平台app_token
     */
    private static final String DEBUG_APP_TOKEN = "YOUR_DEBUG_APP_TOKEN";
    private static final String RELEASE_APP_TOKEN = "YOUR_RELEASE_APP_TOKEN";

    private static final String PHASE_OPEN = "DWD_OPEN_ANDROID"; // 打开app
    private static final String PHASE_LOGIN = "DWD_LOGIN_ANDROID"; // 登录
    private static final String PHASE_JD = "DWD_JD_ANDROID"; //  抢单
    private static final String PHASE_DD = "DWD_DD_ANDROID"; //  到达商家
    private static final String PHASE_LD = "DWD_LD_ANDROID"; //  离开商家
    private static final String PHASE_SD = "DWD_SD_ANDROID"; //  送达

    /**
     * 是否上报数据到饿了么sdk
     */
    public static boolean enabled = true;

    /**
     * Singleton object
     */
    private static volatile EleServiceManager instance;

    /**
     * 本类初始化状态 true： 已经执行{@link PunchingService#init}成功 false：未执行
     */
    private boolean sdkInitialized;

    /**
     * 地理位置服务状态 true：已经执行{@link PunchingService#start()} false：未执行
     */
    private boolean started;

    /**
     * Keyed by the app's order id and filled by updateOrders. The arrive, leave and finish
     * trackers read it to find the waybill number.
     */
    private static final Map<String, EleOrderItem> orderItems = new HashMap<>();

    /**
     * Empty means not yet resolved. getLocalIpAddress fills it on its first successful lookup and
     * returns it from then on.
     */
    private static String cachedIpAddress = "";

    static {
        // The ele SDKs (me.ele.foundation.Application) get the app's context from this hand-over.
        me.ele.foundation.Application.setApplicationContext(DwdRiderApplication.getInstance());
    }

    /**
     * Double-checked locking: the outer null check avoids taking the class lock after creation,
     * and the inner one stops two threads that both saw null from each building an instance.
     */
    public static EleServiceManager getInstance() {

        if (instance == null) {
            synchronized (EleServiceManager.class) {
                if (instance == null) {
                    instance = new EleServiceManager();
                }
            }
        }

        return instance;
    }

    /**
     * Constructing the singleton attempts SDK init immediately. If reporting is disabled at that
     * moment, init is put off until the first report made after it is enabled.
     */
    private EleServiceManager() {
        initSdk();
    }

    /**
     * Order inside the try matters. Init with the application comes first, then logging, the token
     * for the release or debug build, the target rider id and the upload listener. Only after all
     * of these succeed is sdkInitialized set. Any exception marks it false, so the next report
     * retries.
     */
    private void initSdk() {

        if (!isEnabled()) {
            return;
        }

        try {
            DLog.log(TAG, "饿了么初始化：" + "instance");
            PunchingService.init(DwdRiderApplication.getInstance());
            if (UrlConfig.isRelease()) {
                DLog.log(TAG, "饿了么初始化：" + "isRelease");
                PunchingService.setLog(true);
                PunchingService.setAppToken(RELEASE_APP_TOKEN);
            } else {
                DLog.log(TAG, "饿了么初始化：" + "isdebug");
                PunchingService.setLog(true);
                PunchingService.setAppToken(DEBUG_APP_TOKEN);
            }

            // The rider id is read only here, so a rider change later reaches the SDK only if
            // initSdk runs again.
            PunchingService.setTargetId(DwdRiderApplication.getInstance().getRiderId(DwdRiderApplication.getInstance()));


            /**
             * 地理位置信息上传成功或失败时回调
             */
            PunchingService.setLocationUploadListener(new LocationUploadListener() {
                @Override
                public void onSuccess(MapLocation... mapLocations) {
                    DLog.log(TAG, "上传成功回调");
                    // The callback may arrive with no locations. In that case nothing is passed to
                    // LogAgent.
                    if (null == mapLocations || 0 >= mapLocations.length) {
                        return;
                    }

                    LogAgent.logUploadSuccess(mapLocations);


                    for(int i = 0 ; i < mapLocations.length; i++) {
                        // Per-location log lines count from zero, so the first of three entries
                        // reads as item 0.
                        DLog.log(TAG, "上传成功回调共" + mapLocations.length +"条，这是第" + i + "条。" + mapLocations[i].toString());
                    }
                }

                @Override
                public void onFail(MapLocation... mapLocations) {
                    DLog.log(TAG, "上传失败回调-----失败啦");

                    if (null == mapLocations || 0 >= mapLocations.length) {
                        return;
                    }

                    LogAgent.logUploadFail(mapLocations);

                    for(int i = 0 ; i < mapLocations.length; i++) {
                        DLog.log(TAG, "上传失败-----回调共" + mapLocations.length +"条，这是第" + i + "条。" + mapLocations[i].toString());
                    }
                }
            });

            sdkInitialized = true;
        } catch (Exception e) {
            DLog.log(TAG, "饿了么初始化失败：" + e);
            sdkInitialized = false;
        } catch (OutOfMemoryError e2){
            LogAgent.logError(e2.toString());
        }
    }

    /**
     * 从应用层把当前骑士位置记录上传到饿了么sdk
     *
     * @param locationEntity
     */
    public void reportLocationSuccess(LocationEntity locationEntity) {
        DLog.log(TAG, "onLocationSuccess");

        if (!isEnabled()) {
            return;
        }

        if (!sdkInitialized) {
            initSdk();
        }

        // Init and then start are both attempted before a fix is handed over. startLocationService
        // repeats its own checks, so these calls do nothing further once both flags are set.
        if (!started) {
            startLocationService();
        }

        try {
            // Copies each LocationEntity field into the SDK's MapLocation in the constructor's
            // positional order. Swapping two arguments of the same type would still compile but
            // would send the wrong values.
            MapLocation mapLocation = new MapLocation(locationEntity.lat, locationEntity.lng,
                    locationEntity.altitude, locationEntity.accuracy,
                    locationEntity.bearing, locationEntity.speed,
                    locationEntity.locationType, locationEntity.city,
                    locationEntity.cityCode, locationEntity.address,
                    locationEntity.providerType, locationEntity.timestamp);
            Exception exception = PunchingService.onLocationSuccess(mapLocation);

            // The SDK reports its outcome as a returned Exception. Only one whose message is
            // exactly "Success" counts as passed. A null result or any other message is logged as
            // a failure with the exception's text, which String.valueOf renders as "null" when
            // nothing came back.
            if (null != exception && TextUtils.equals("Success", exception.getMessage())) {
                Log.d(TAG, "传递 数据 成功");
                LogAgent.logLocationPassed(mapLocation);
            } else {
                Log.d(TAG, "传递 数据 失败啦。。。。。。");
                LogAgent.logLocationPassFailed(mapLocation, String.valueOf(exception));
            }
            DLog.log(TAG, "onLocationSuccess-end");
        } catch (Exception e) {
            // Any exception from building or passing the fix is only logged, so callers never see
            // a failure.
            DLog.log(TAG, "定位成功时向饿了么sdk传数据 onLocationSuccess：" + e);
        }
    }

    /**
     * 从应用层把定位失败的错误信息记录到饿了么sdk
     *
     * @param errorCode
     * @param errorMessage
     */
    public void reportLocationFailed(int errorCode, String errorMessage) {
        DLog.log(TAG, "onLocationFailed");

        if (!isEnabled()) {
            return;
        }

        if (!sdkInitialized) {
            initSdk();
        }

        if (!started) {
            startLocationService();
        }

        try {
            Exception exception = PunchingService.onLocationFailed(errorCode, errorMessage);

            // Same convention as for fixes: only an Exception carrying the message "Success" means
            // the error was accepted.
            if (null != exception && TextUtils.equals("Success", exception.getMessage())) {
                Log.d(TAG, "传递 错误信息 成功");
                LogAgent.logLocationErrorPassed(errorCode, errorMessage);
            } else {
                Log.d(TAG, "传递 错误信息 失败啦。。。。。。");
                LogAgent.logLocationErrorPassFailed(errorCode, errorMessage, String.valueOf(exception));
            }
            DLog.log(TAG, "onLocationFailed-end");
        } catch (Exception e) {
            DLog.log(TAG, "定位失败时向饿了么sdk传错误信息 出错onLocationFailed：" + e);
        }
    }

    /**
     * 开始对地理位置信息进行记录并上传服务
     */
    public void startLocationService() {
        DLog.log(TAG, "start");

        if (!isEnabled()) {
            return;
        }

        if (!sdkInitialized) {
            initSdk();
        }

        // started is set only after start returns normally. A start that throws leaves it false,
        // and the next report tries again.
        if (!started) {
            try {
                PunchingService.start();
                started = true;
                DLog.log(TAG, "start-end");
            } catch (Exception e) {
                DLog.log(TAG, "饿了么蜂鸟配送地理位置服务sdk 出错start：" + e);
            }
        }
    }

    /**
     * 关闭对地理位置信息进行记录并上传
     */
    public void stopLocationService() {
        DLog.log(TAG, "stop");

        if (!isEnabled()) {
            return;
        }

        // Init is attempted even when stopping, so a stop request can be the first call that
        // initialises the SDK.
        if (!sdkInitialized) {
            initSdk();
        }

        try {
            PunchingService.stop();
            DLog.log(TAG, "stop-end");
        } catch (Exception e) {
            DLog.log(TAG, "饿了么蜂鸟配送地理位置服务sdk 出错stop：" + e);
        }
        // Cleared even when stop threw, so the next report always calls start again.
        started = false;
    }

    /**
     * 打开app骑手行为上传
     *
     * @param actStatus
     */
    public static void trackOpenApp(boolean actStatus) {
        DLog.log(TAG, "openApp,act_status:" + actStatus);

        if (!isEnabled()) {
            return;
        }

        try {
            // LinkedHashMap keeps insertion order, so the extras iterate as time, gps, ip, phase,
            // act_status.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            // Position is sent as "longitude,latitude" in degrees by dividing the stored values by
            // 1e6. For example, a stored lng of 116397128 becomes 116.397128.
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_OPEN);
            params.put("act_status", actStatus);

            // Each event first appends its extras to the emulator instance, then calls
            // startDeadpool with the application context.
            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());
            DLog.log(TAG, "openApp-end");
        } catch (Exception e) {
            DLog.log(TAG, "openApp出错：" + e);
        }
    }

    /**
     * 登录骑手行为
     *
     * @param loginSuccess
     * @param pwSuccess
     * @param actStatus
     *
     * login_success 登入动作返回是否成功
     * pw_success 登入帐号密码正确性
     * act_status 行为执行状态
     */
    public static void trackLogin(boolean loginSuccess, boolean pwSuccess, boolean actStatus) {
        DLog.log(TAG, "loginApp" + loginSuccess + pwSuccess + actStatus);

        if (!isEnabled()) {
            return;
        }

        try {
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_LOGIN);
            params.put("act_status", actStatus);
            params.put("login_success", loginSuccess);
            params.put("pw_success", pwSuccess);

            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());
            DLog.log(TAG, "loginApp-end");
        } catch (Exception e) {
            DLog.log(TAG, "loginApp出错：" + e);
        }
    }

    /**
     * 批量抢取报名订单
     * @param platformId
     * @param orders
     * @param actStatus
     */
    public static void trackRobOrderBatch(String platformId,
                                   ArrayList<GrabOrderItem> orders,
                                   boolean actStatus) {

        DLog.log(TAG, "robOrder2,platformId:" + platformId + ",orderList:"
                + orders + ",act_status:" + actStatus);

        // Unlike trackRobOrder, the batch form also requires the platform id to equal PLATFORM_ID.
        if (!isEnabled() || !isEleOrderPlatform(platformId)) {
            return;
        }

        if (null == orders) {
            return;
        }

        List<String> trackingIds = new ArrayList<>();
        // Null entries are skipped, but an item whose waybill number is null still adds a null to
        // the list. An empty input yields an event with an empty trackingId list.
        for (GrabOrderItem item : orders) {

            if (item != null) {
                DLog.log(TAG, "robOrder2-mid：" + item.elemeWaybillNo);
                trackingIds.add(item.elemeWaybillNo);
            }

        }

        try {

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_JD);
            params.put("act_status", actStatus);
            params.put("trackingId", trackingIds);

            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());

            DLog.log(TAG, "robOrder2-end");
        } catch (Exception e) {
            DLog.log(TAG, "robOrder2出错：" + e);
        }
    }

    /**
     * 接单骑手行为
     *
     * @param elemeWaybillNo
     * @param actStatus
     */
    public static void trackRobOrder(String elemeWaybillNo, boolean actStatus) {

        DLog.log(TAG, "robOrder,trackingId:" + elemeWaybillNo + "，act_status:" + actStatus);

        if (!isEnabled()) {
            return;
        }

        // The single waybill number is wrapped in a one-element list, so the event carries the
        // same trackingId shape as the batch form. No platform check is made here.
        List<String> trackingIds = new ArrayList<>();
        trackingIds.add(elemeWaybillNo);
        try {

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_JD);
            params.put("act_status", actStatus);
            params.put("trackingId", trackingIds);

            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());

            DLog.log(TAG, "robOrder-end:"+ elemeWaybillNo);
        } catch (Exception e) {
            DLog.log(TAG, "robOrder出错：" + e);
        }
    }

    /**
     * 到达门店骑手行为
     *
     * @param orderId 订单id
     */
    public static void trackArriveShop(String orderId, boolean actStatus) {
        DLog.log(TAG, "arriveShop,id:" + orderId + "，act_status:" + actStatus);

        if (!isEnabled()) {
            return;
        }

        // Looks up the waybill number registered by updateOrders. An order id that was never
        // registered, or was removed by clearOrders, sends no event.
        EleOrderItem orderItem = orderItems.get(orderId);
        if (orderItem == null) {
            return;
        }
        String elemeWaybillNo = orderItem.elemeWaybillNo;
        List<String> trackingIds = new ArrayList<>();
        trackingIds.add(elemeWaybillNo);
        try {

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_DD);
            params.put("act_status", actStatus);
            params.put("tracking_id", trackingIds);

            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());

            DLog.log(TAG, "arriveShop-end:" + elemeWaybillNo);
        } catch (Exception e) {
            DLog.log(TAG, "arriveShop出错：" + e);
        }
    }

    /**
     * 离开门店骑手行为
     * @param orderId 订单id
     */
    public static void trackLeaveShop(String orderId, boolean actStatus) {
        DLog.log(TAG, "leaveShop,id:" + orderId + "，act_status:" + actStatus);

        if (!isEnabled()) {
            return;
        }

        // Same lookup as trackArriveShop; the event differs only in its phase value.
        EleOrderItem orderItem = orderItems.get(orderId);
        if (orderItem == null) {
            return;
        }
        String elemeWaybillNo = orderItem.elemeWaybillNo;
        List<String> trackingIds = new ArrayList<>();
        trackingIds.add(elemeWaybillNo);

        try {

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_LD);
            params.put("act_status", actStatus);
            params.put("tracking_id", trackingIds);

            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());

            DLog.log(TAG, "leaveShop-end:" + elemeWaybillNo);
        } catch (Exception e) {
            DLog.log(TAG, "leaveShop出错：" + e);
        }
    }

    /**
     * 抵达目的地骑手行为
     * @param orderId 订单id
     */
    public static void trackFinishOrder(String orderId, boolean actStatus) {
        DLog.log(TAG, "finishOrder,id:" + orderId + "，act_status:" + actStatus);

        if (!isEnabled()) {
            return;
        }

        // An order must have been passed to updateOrders with the ele platform id for this
        // delivery event to be sent.
        EleOrderItem orderItem = orderItems.get(orderId);
        if (orderItem == null) {
            return;
        }
        String elemeWaybillNo = orderItem.elemeWaybillNo;
        List<String> trackingIds = new ArrayList<>();
        trackingIds.add(elemeWaybillNo);

        try {

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("time", new Timestamp(System.currentTimeMillis()));
            params.put("gps", DwdRiderApplication.lng / 1e6 + "," + DwdRiderApplication.lat / 1e6);
            params.put("ip", getLocalIpAddress());
            params.put("phase", PHASE_SD);
            params.put("act_status", actStatus);
            params.put("tracking_id", trackingIds);

            TrackEmulator emulator = TrackEmulator.getInstance(DwdRiderApplication.getInstance());
            emulator.appendExtraMap(params);
            emulator.startDeadpool(DwdRiderApplication.getInstance());

            DLog.log(TAG, "finishOrder-end:" + elemeWaybillNo);
        } catch (Exception e) {
            DLog.log(TAG, "finishOrder出错：" + e);
        }
    }

    public static void clearOrders() {

        if (!isEnabled()) {
            return;
        }

        // The only path that removes entries. updateOrders adds and overwrites entries but never
        // drops orders that are no longer listed.
        orderItems.clear();
    }

    public static void updateOrders(List<OrderItem> orders) {
        DLog.log(TAG, "updateOrderList");

        if (!isEnabled()) {
            return;
        }

        if (orders == null || orders.size() <= 0) {
            return;
        }

        for (OrderItem item : orders) {

            // "" + platformId turns the field into text before the comparison, so a platform id of
            // 18 matches PLATFORM_ID and other platforms are skipped.
            if (item != null && isEleOrderPlatform("" + item.platformId)) {

                EleOrderItem orderItem = new EleOrderItem();
                orderItem.elemeWaybillNo = item.elemeWaybillNo;

                // A repeated order id replaces the earlier entry, keeping the latest waybill
                // number.
                orderItems.put(item.id, orderItem);
            }

        }
    }

    /**
     * Calls equals on the constant, so a null platformId simply returns false.
     */
    public static boolean isEleOrderPlatform(String platformId) {
        return PLATFORM_ID.equals(platformId);
    }

    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * 返回第一个非回环、非链路本地的地址，并缓存
     */
    public static String getLocalIpAddress() {
        // The cache is used only when non-empty. A failed lookup caches nothing, so the interface
        // scan repeats on every later call.
        if (!TextUtils.isEmpty(cachedIpAddress)) {
            return cachedIpAddress;
        }

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Skips loopback and link-local addresses. The first other address in
                    // enumeration order wins, which may be IPv4 or IPv6 depending on the
                    // interface.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        cachedIpAddress = inetAddress.getHostAddress();
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            DLog.log(TAG, "WifiPreference IpAddress" + ex.toString());
        }
        // Null when no suitable address exists or enumeration throws SocketException. The track
        // methods then send a null ip value.
        return null;
    }

}
