/*
 * Records the rider app's analytics events, each as one tracking hit. Most public methods read the
 * rider id and other values from DwdRiderApplication, fill a model or map, serialize it to JSON
 * and pass it to writeLog with an event tag. writeLog hands the tag and payload to utWriteLog,
 * which sends them through HunterTrack as a parameter map; when the payload can't be turned into
 * one, it sends the raw string under "data". Failures along that path are caught and written to
 * Logcat. Order-status traces also save a Locus location carrying the order id, rider id and
 * status. State kept between calls is the static orderNotifyList, which setOrderNotifyList fills
 * and logOrderIncome consumes, and the per-rider auth-step JSON in ShareStoreHelper, which
 * addAuthStep builds and logAuthStep reads.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.weldaro.phone.android.mobilesdk.common_model.WifiScanLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.manager.OrderPhotoKeeper;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TrafficStatsHelper;
import com.weldaro.phone.android.mobilesdk.logagent.BehaviourIdEnum;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AuthStepInfo;
import com.weldaro.rider.model.AuthStepItem;
import com.weldaro.rider.model.BannerItem;
import com.weldaro.rider.model.BannerStatistics;
import com.weldaro.rider.model.CheckPushInfo;
import com.weldaro.rider.model.GrabOrderGroup;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.InviteShowInfo;
import com.weldaro.rider.model.LoadingStatistics;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.model.LocationErrorMonitor;
import com.weldaro.rider.model.LogInfo;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.OrderLogModel;
import com.weldaro.rider.model.OrderNotify;
import com.weldaro.rider.model.OrderPoolLogModel;
import com.weldaro.rider.model.RiderTrace;
import com.weldaro.rider.model.SopLogModal;
import com.weldaro.rider.model.TrafficStatsModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.punchingservice.bean.MapLocation;

public class LogAgent {

    /**
     * Logcat tag for this class's own error and debug output; log() also uses it as the event tag
     * for free-form messages.
     */
    private static final String TAG = "LogAgent";
    private static final String APP_ID = "flash";
    /**
     * Order notifications waiting to be matched against the next order list. It stays null until
     * setOrderNotifyList runs. logOrderIncome empties it after a successful pass.
     */
    private static List<OrderNotify> orderNotifyList;

    public LogAgent() {

    }

    /**
     * One behaviour record as plain public fields. The constructor fills everything except the
     * four extParam fields, which stay null until assigned directly.
     */
    protected static class LogItem {

        public String caseID;
        public BehaviourIdEnum behaviorID;
        public String appID;
        public String currentViewID;
        public String refViewID;
        public String seedID;
        public String behaviorStatus;
        public String extParam1;
        public String extParam2;
        public String extParam3;
        public String extParam4;

        public LogItem(String caseID, String behaviorID, String appID, String currentViewID,
                       String refViewID, String seedID, String behaviorStatus) {
            this.caseID = caseID;
            // The string id is mapped to the enum by BehaviourIdEnum.convert, so what the field
            // holds depends on that conversion, not on the raw string.
            this.behaviorID = BehaviourIdEnum.convert(behaviorID);
            this.appID = appID;
            this.currentViewID = currentViewID;
            this.refViewID = refViewID;
            this.seedID = seedID;
            this.behaviorStatus = behaviorStatus;
        }

        @Override
        public String toString() {
            // Builds a "name:value," debug string from every field, printing unset fields as null.
            return new StringBuffer().append("caseId:" + caseID + ",")
                    .append("behaviorID:" + behaviorID + ",").append("appId:" + appID + ",")
                    .append("currentViewID:" + currentViewID + ",").append("refViewID:" + refViewID + ",")
                    .append("seedId:" + seedID + ",").append("behaviorStatus:" + behaviorStatus + ",")
                    .append("extParam1:" + extParam1 + ",").append("extParam2:" + extParam2 + ",")
                    .append("extParam3:" + extParam3).append("extParam4:" + extParam4).toString();
        }
    }

    /**
     * Stores the caller's list reference rather than a copy. logOrderIncome later calls clear() on
     * it, so the caller's own list is emptied too.
     */
    public static void setOrderNotifyList(List<OrderNotify> orderNotifyList) {
        LogAgent.orderNotifyList = orderNotifyList;
    }

    /**
     * Writes a rider_trace event for one order and status, then saves a Locus location tagged with
     * the same order id, rider id and status. An empty orderId stops both steps.
     */
    public static void autoLog(String orderId, String status) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        try {
            RiderTrace trace = new RiderTrace();
            trace.orderId = orderId;
            trace.status = status;
            // The status "finish" is the only value that sets the upload flag. The write has its
            // own try block, so a tracking failure still lets the location save below run.
            writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "rider_trace", riderId, JsonUtils.toJSONString(trace), TextUtils.equals(status, "finish") ? true : false);
        } catch (Exception e) {
            Log.e(TAG, "write log error:" + e.getLocalizedMessage());
        }
        ExtendParams extendParams = new ExtendParams();
        extendParams.addParams("orderId", orderId);
        extendParams.addParams("user_id", riderId);
        extendParams.addParams("status", status);
        // Only "finish" uses the immediate-upload save; every other status goes through
        // saveLocation. These Locus calls sit outside the try block, so an exception from them
        // reaches the caller.
        if(TextUtils.equals(status,"finish")) {
            Locus.saveLocationUploadImmediately(application, extendParams);
        }else{
            Locus.saveLocation(application, extendParams);
        }
    }


    /**
     * Entry point that all logging methods funnel into. It forwards tag and jsonParams to
     * utWriteLog and logs any exception to Logcat with TAG, so callers never see a tracking
     * failure.
     */
    public static void writeLog(Context context, BehaviourIdEnum behaviourId, String tag, String riderId, String jsonParams, boolean isUpload) {
        try {
            utWriteLog(tag,jsonParams);
        } catch (Exception e) {
            Log.e(TAG, "write log error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 通知事件
     *
     * @param context
     * @param status
     * @param msg
     */
    public static void logEvent(Context context, String status, String msg) {
        // The status is used as the event tag, so an empty status means there is nothing to send
        // under. A null context also drops the event.
        if (context == null || TextUtils.isEmpty(status)) {
            return;
        }
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, status, riderId, msg, false);
    }

    /** A free-form message from a screen, sent under this agent's tag. */
    public static void log(Context context, String msg) {
        // Passes through logEvent, so a null context drops the message.
        logEvent(context, TAG, msg);
    }

    /**
     * A named event with its parameters (as JSON) for the current rider.
     */
    public static void onEvent(String eventId, java.util.Map params) {
        // A null map is sent as a null message rather than as "null" text. Going through logEvent
        // means an empty eventId drops the event.
        logEvent(DwdRiderApplication.getInstance(), eventId, params == null ? null : JsonUtils.toJSONString(params));
    }

    /**
     * Payload is {"type", "clickType"} under a fixed tag. A null context returns before anything
     * is built.
     */
    public static void logGrabOrderAlert(Context context, int type, int clickType) {
        if (context == null) {
            return;
        }
        JSONObject js = new JSONObject();
        js.put("type", type);
        js.put("clickType", clickType);
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, "dwdrider_graborder_alert", riderId, js.toJSONString(), false);
    }

    public static void logBubbleEvent(Context context, int behavior, int type, int selectIndex) {
        JSONObject bubbleLogInfo = new JSONObject();
        bubbleLogInfo.put("type", type);
        // A "reason" key is added only for behavior 2. Example: behavior 2 with selectIndex 3
        // yields {"type":…, "reason":3}, while behavior 3 yields only the type.
        if (behavior == 2) {
            bubbleLogInfo.put("reason", selectIndex);
        }
        // Only behavior 1 counts as a show; every other value, including 0 and 3, is logged as a
        // close.
        String action = behavior == 1 ? "dwdrider_guide_bubble_show" : "dwdrider_guide_bubble_close";
        logEvent(context, action, JsonUtils.toJSONString(bubbleLogInfo));
    }

    /**
     * Writes the fixed tag "getCity" with a null payload. C02 through C05 follow the same pattern
     * with their own tags.
     */
    public static void UC_FLASH_C01() {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "getCity", application.getRiderId(), null, false);
    }

    public static void UC_FLASH_C02(String cityId) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "getCaptcha", application.getRiderId(), null, false);
    }

    /**
     * The tag is "login" and the riderId argument is passed along, not the application's stored
     * rider id.
     */
    public static void UC_FLASH_C03(String phoneNum, String riderId) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "login", riderId, null, false);
    }


    /**
     * Same as C05 but tagged "online"; the user_id argument is what goes in as the rider id.
     */
    public static void UC_FLASH_C04(String user_id) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "online", user_id, null, false);
    }

    public static void UC_FLASH_C05(String user_id) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "offline", user_id, null, false);
    }

    /**
     * Logs an "arrive" rider_trace, stamped with the current time, for each comma-separated order
     * id in orders. Locus is not touched here.
     */
    public static void UC_FLASH_C06(String orders) {
        if (TextUtils.isEmpty(orders)) {
            return;
        }
        // String.split drops trailing empty pieces but keeps inner and leading ones. "a,b," gives
        // two traces; ",a" gives one trace with an empty order id and one for "a".
        String[] orderIds = orders.split(",");
        if (orderIds != null && orderIds.length > 0) {
            DwdRiderApplication application = DwdRiderApplication.getInstance();
            String riderId = DwdRiderApplication.getInstance().getRiderId();
            for (String orderId : orderIds) {
                RiderTrace trace = new RiderTrace();
                trace.orderId = orderId;
                trace.status = "arrive";
                trace.arriveTm = System.currentTimeMillis();
                writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "rider_trace", riderId, JsonUtils.toJSONString(trace), false);
            }
        }
    }

    /**
     * Arrive-at-shop trace for the ids in orders; the shop id goes with the call but the trace is
     * logged per order, as in the one-argument form.
     */
    public static void UC_FLASH_C06(String shopId, String orders) {
        UC_FLASH_C06(orders);
    }


    /**
     * Splits the second argument on commas and writes one "leave" rider_trace per piece, with
     * leaveTm set to the current time. An empty second argument writes nothing.
     */
    public static void UC_FLASH_C07(String lat, String lng) {
        if (TextUtils.isEmpty(lng)) {
            return;
        }
        String[] orderIds = lng.split(",");
        if (orderIds != null && orderIds.length > 0) {
            DwdRiderApplication application = DwdRiderApplication.getInstance();
            String riderId = DwdRiderApplication.getInstance().getRiderId();
            for (String orderId : orderIds) {
                RiderTrace trace = new RiderTrace();
                trace.orderId = orderId;
                trace.status = "leave";
                trace.leaveTm = System.currentTimeMillis();
                writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "rider_trace", riderId, JsonUtils.toJSONString(trace), false);
            }
        }
    }

    /**
     * Runs autoLog with "finish" for each comma-separated id. Every id therefore gets its own
     * trace and its own immediate Locus upload; empty pieces are skipped by autoLog's guard.
     */
    public static void finishOrder(String orders) {
        if (TextUtils.isEmpty(orders)) {
            return;
        }
        String[] orderIds = orders.split(",");
        if (orderIds != null && orderIds.length > 0) {
            for (String orderId : orderIds) {
                LogAgent.autoLog(orderId, "finish");
            }
        }
    }

    /**
     * A finish trace for orderId through autoLog, which also triggers the immediate location
     * upload.
     */
    public static void UC_FLASH_C08(String phoneNum, String orderId) {
        LogAgent.autoLog(orderId, "finish");
    }

    /**
     * Marks orderId as canceled through autoLog, the same trace C10 writes.
     */
    public static void UC_FLASH_C09(String orderId, String targetOrderId) {
        LogAgent.autoLog(orderId, "canceled");
    }

    public static void UC_FLASH_C10(String orderId) {
        LogAgent.autoLog(orderId, "canceled");
    }

    /**
     * C11 and C12 differ only in the status string, "rob" or "dispatch", which autoLog puts into
     * both the trace and the Locus parameters.
     */
    public static void UC_FLASH_C11(String orderId) {
        LogAgent.autoLog(orderId, "rob");
    }

    public static void UC_FLASH_C12(String orderId) {
        LogAgent.autoLog(orderId, "dispatch");
    }

    /**
     * Replays the orders currently being delivered: one rider_trace per order id, then one Locus
     * location per stored trace. Nothing happens when the id list is null or empty, even if traces
     * exist.
     */
    public static void UC_FLASH_C00(String riderId) {
        ArrayList<String> orderIds = DwdRiderApplication.getInstance().getDeliveryingOrderIds();
        if (orderIds != null && orderIds.size() > 0) {
            for (String orderId : orderIds) {
                // The payload is the bare order id, not a JSON object. Unless that string parses
                // as a JSON object, utWriteLog sends it under "data".
                writeLog(DwdRiderApplication.getInstance(), BehaviourIdEnum.AUTO_CLICKED, "rider_trace", riderId, orderId, false);
            }
            // Traces are read only inside the id check. Each one carries its own user_id, which
            // can differ from the riderId argument used for the writes above.
            ArrayList<RiderTrace> traceArrayList = DwdRiderApplication.getInstance().getDeliveryingOrderTraces();
            if (traceArrayList != null && traceArrayList.size() > 0) {
                DwdRiderApplication context = DwdRiderApplication.getInstance();
                for (RiderTrace trace : traceArrayList) {
                    ExtendParams extendParams = new ExtendParams();
                    extendParams.addParams("orderId", trace.orderId);
                    extendParams.addParams("user_id", trace.user_id);
                    extendParams.addParams("status", trace.status);
                    // The long timestamps are turned into strings for ExtendParams; an unset time
                    // shows as "0".
                    extendParams.addParams("leaveTm", String.valueOf(trace.leaveTm));
                    extendParams.addParams("arriveTm", String.valueOf(trace.arriveTm));
                    Locus.saveLocation(context, extendParams);
                }
            }
        }
    }


    /**
     * Writes one banner_impression per banner. All of them share the impression value as location,
     * and each gets its own timestamp. A null or empty list writes nothing.
     */
    public static void UC_FLASH_C14(int impression, ArrayList<BannerItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();

        for (BannerItem item : list) {
            BannerStatistics bannerStatistics = new BannerStatistics();
            bannerStatistics.location = impression;
            bannerStatistics.banner_id = item.bannerId;
            bannerStatistics.timestamp = System.currentTimeMillis();
            writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "banner_impression", riderId, JsonUtils.toJSONString(bannerStatistics), false);
        }
    }

    /**
     * Reports bytes sent and received by the app's own uid, plus a readable total. Any exception
     * is swallowed and nothing is logged.
     */
    public static void logTrafficStats() {
        try {
            // A uid of zero or below means the lookup failed, and the method stops before reading
            // any counters.
            int packageUid = TrafficStatsHelper.getPackageUid(DwdRiderApplication.getInstance(), "com.weldaro.rider");
            if (packageUid <= 0) {
                return;
            }
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            long packageTxBytes = TrafficStatsHelper.getPackageTxBytes(packageUid);
            long packageRxBytes = TrafficStatsHelper.getPackageRxBytes(packageUid);
            long totalBytes = packageTxBytes + packageRxBytes;
            String totalBytesStr = "";

            // The pattern has no required integer digit and at most two decimals, so 1.5 prints as
            // "1.5" and 2.0 prints as "2".
            DecimalFormat df = new DecimalFormat(".##");
            if (totalBytes > 0) {
                // Thresholds are strict. Example: 1536 bytes is over 1024, giving 1.5 and "1.5KB".
                // Exactly 1024 bytes becomes "1024byte". Exactly 1048576 bytes becomes "1024KB". A
                // total of 0 or below leaves the string empty.
                if (totalBytes > 1024 * 1024) {
                    totalBytesStr = df.format(totalBytes * 1.0 / (1024 * 1024)) + "MB";
                } else if (totalBytes > 1024) {
                    totalBytesStr = df.format(totalBytes * 1.0 / 1024) + "KB";
                } else {
                    totalBytesStr = totalBytes + "byte";
                }
            }
            TrafficStatsModel model = new TrafficStatsModel();
            model.currentDate = currentDate;
            model.packageRxBytes = packageRxBytes;
            model.packageTxBytes = packageTxBytes;
            model.totalBytes = totalBytes;
            model.totalBytesStr = totalBytesStr;
            // This is one of the writers that passes true for the upload flag.
            writeLog(DwdRiderApplication.getInstance(), BehaviourIdEnum.AUTO_CLICKED, "traffic_stats",
                    DwdRiderApplication.getInstance().getRiderId(), JsonUtils.toJSONString(model), true);
        } catch (Exception e) {
        }
    }


    /**
     * A single banner_click with the banner's location, its id and the click time.
     */
    public static void UC_FLASH_C15(int location, int bannerId) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        BannerStatistics bannerStatistics = new BannerStatistics();
        bannerStatistics.location = location;
        bannerStatistics.banner_id = bannerId;
        bannerStatistics.timestamp = System.currentTimeMillis();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "banner_click", riderId, JsonUtils.toJSONString(bannerStatistics), false);
    }


    /**
     * Records which location client failed and its error code under location_error_monitor.
     */
    public static void UC_FLASH_C16(int locationClientType, int errorCode) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        LocationErrorMonitor monitor = new LocationErrorMonitor();
        monitor.errorCode = errorCode;
        monitor.locationClientType = locationClientType;
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "location_error_monitor", riderId, JsonUtils.toJSONString(monitor), false);
    }


    /**
     * A type of 0 is logged as a click and any other value as an exposure. The type itself is not
     * in the payload; the city id is.
     */
    public static void UC_FLASH_C25(int type, int id, int adType) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        LoadingStatistics loadingStatistics = new LoadingStatistics();
        loadingStatistics.loading_id = id;
        loadingStatistics.adType = adType;
        loadingStatistics.timestamp = System.currentTimeMillis();
        loadingStatistics.cityId = DwdRiderApplication.getInstance().getCityId();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, type == 0 ? "loading_click" : "loading_expos",
                riderId, JsonUtils.toJSONString(loadingStatistics), false);
    }


    /**
     * The status argument becomes the event tag through logEvent, so an empty status writes
     * nothing. The payload holds the city id, rider name and order id.
     */
    public static void UC_FLASH_C27(String orderId, String status) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        LogInfo logInfo = new LogInfo();
        logInfo.cityId = DwdRiderApplication.getInstance().getCityId();
        logInfo.riderName = DwdRiderApplication.getInstance().getRiderName();
        logInfo.orderId = orderId;
        logEvent(application, status, JsonUtils.toJSONString(logInfo));
    }

    /**
     * Sends the two times as given, without parsing or checking their order.
     */
    public static void UC_FLASH_C26(String startTime, String endTime) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        InviteShowInfo inviteShowInfo = new InviteShowInfo();
        inviteShowInfo.startTime = startTime;
        inviteShowInfo.endTime = endTime;
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "invite-user-alert-time",
                riderId, JsonUtils.toJSONString(inviteShowInfo), false);
    }

    /**
     * The status argument becomes the event tag, and systemId is stored as record_id in the
     * payload.
     */
    public static void UC_FLASH_C28(int kind, int node, String systemId, String status) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();

        CheckPushInfo checkPushInfo = new CheckPushInfo();
        checkPushInfo.kind = kind;
        checkPushInfo.node = node;
        checkPushInfo.record_id = systemId;
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, status,
                riderId, JsonUtils.toJSONString(checkPushInfo), false);
    }


    /**
     * A sortType of 1 writes three events in order: pool size, pool ids with poolStatus 2, then
     * the taken order's income. A sortType of 2 writes only the ids, with poolStatus 3. Any other
     * value writes nothing.
     */
    public static void logRobOrderList(int sortType, String orderId, int getTotal, GrabOrderListResult grabOrderListResult) {
        if (sortType == 1) {
            logRobOrderNum(grabOrderListResult);
            logRobOrderIds(sortType, grabOrderListResult);
            // getTotal goes into the income record's sortType field.
            logRobOrderIncome(getTotal, orderId, grabOrderListResult);
        } else if (sortType == 2) {
            logRobOrderIds(sortType, grabOrderListResult);
        }
    }

    /**
     * Logs a failed grab with its position in the list, the city and the stored rider level. The
     * whole pool's ids, prices and matching degrees are attached when a pager with groups is
     * given.
     */
    public static void logRobOrderFailed(String orderId, int sortType, int orderIndex, int orderCount, int errorCode,
                                         String errorMsg, GrabOrderListResult pager) {
        OrderLogModel orderLogModel = new OrderLogModel();
        orderLogModel.orderId = orderId;
        orderLogModel.sortType = sortType;
        orderLogModel.orderIndex = orderIndex;
        orderLogModel.orderNum = orderCount;
        orderLogModel.cityId = DwdRiderApplication.getInstance().getCityId();
        orderLogModel.riderLevel = ShareStoreHelper.getInt(DwdRiderApplication.getInstance(), "rider_level");
        // Code and message are joined with a pipe; for example, 500 and "timeout" become
        // "500|timeout".
        orderLogModel.errorMsg = errorCode + "|" + errorMsg;
        buildOrderLogValue(orderLogModel, pager);
        // Debug copy of the same payload that is sent below.
        CNLog.d("rob_order_failed->" + JsonUtils.toJSONString(orderLogModel));
        writeLog(DwdRiderApplication.getInstance(), BehaviourIdEnum.AUTO_CLICKED, "rob_order_failed",
                DwdRiderApplication.getInstance().getRiderId(), JsonUtils.toJSONString(orderLogModel), false);

    }


    /**
     * Finds orderId among all grab groups and logs its income with orderType "1", which
     * logOrderIncome's records ("2") are told apart by.
     */
    private static void logRobOrderIncome(int getTotal, String orderId, GrabOrderListResult pager) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (pager == null || pager.groupList == null) {
            return;
        }
        ArrayList<GrabOrderGroup> grabOrderGroupList = pager.groupList;
        for (int i = 0; i < grabOrderGroupList.size(); i++) {
            ArrayList<GrabOrderItem> allOrders = grabOrderGroupList.get(i).orderList;
            if (allOrders != null) {
                for (int ii = 0; ii < allOrders.size(); ii++) {
                    GrabOrderItem gOrderItem = allOrders.get(ii);
                    if (gOrderItem != null && TextUtils.equals(gOrderItem.id, orderId)) {
                        OrderLogModel orderLogModel = new OrderLogModel();
                        orderLogModel.orderId = orderId;
                        orderLogModel.orderType = "1";
                        orderLogModel.income = gOrderItem.income;
                        // Positions are 1-based group indexes, not item indexes. An order in the
                        // third group gets orderIndex 3 whatever its place inside that group.
                        orderLogModel.orderIndex = i + 1;
                        // The count is the number of groups, not the total of orders inside them.
                        orderLogModel.orderNum = grabOrderGroupList.size();
                        orderLogModel.cityId = DwdRiderApplication.getInstance().getCityId();
                        orderLogModel.riderLevel = ShareStoreHelper.getInt(DwdRiderApplication.getInstance(), "rider_level");
                        orderLogModel.sortType = getTotal;
                        buildOrderLogValue(orderLogModel, pager);
                        DwdRiderApplication application = DwdRiderApplication.getInstance();
                        String riderId = DwdRiderApplication.getInstance().getRiderId();
                        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "order_income", riderId, JsonUtils.toJSONString(orderLogModel), false);
                        // This break leaves only the inner loop. An id found in two groups
                        // produces two order_income events.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills three comma-joined lists with one slot per group, in group order. A null field keeps
     * its slot empty so positions stay aligned. Example: group ids A, null, C give "A,,C". The
     * model is left untouched when the result or its group list is null.
     */
    private static void buildOrderLogValue(OrderLogModel orderLogModel, GrabOrderListResult grabOrderListResult) {
        if (grabOrderListResult == null || grabOrderListResult.groupList == null) {
            return;
        }
        if (orderLogModel == null) {
            return;
        }
        ArrayList<GrabOrderGroup> grabOrderGroups = grabOrderListResult.groupList;
        StringBuilder matchingDegreeBuilder = new StringBuilder();
        StringBuilder strBuilderByIncome = new StringBuilder();
        StringBuilder orderIdBuilder = new StringBuilder();
        for (int i = 0; i < grabOrderGroups.size(); i++) {
            if (i != 0) {
                matchingDegreeBuilder.append(",");
                strBuilderByIncome.append(",");
                orderIdBuilder.append(",");
            }
            matchingDegreeBuilder.append(grabOrderGroups.get(i).matchingDegree == null ? "" : grabOrderGroups.get(i).matchingDegree);
            strBuilderByIncome.append(grabOrderGroups.get(i).income == null ? "" : grabOrderGroups.get(i).income);
            orderIdBuilder.append(grabOrderGroups.get(i).orderId == null ? "" : grabOrderGroups.get(i).orderId);
        }
        orderLogModel.order_ids = orderIdBuilder.toString();
        orderLogModel.order_matchingDegrees = matchingDegreeBuilder.toString();
        orderLogModel.order_prices = strBuilderByIncome.toString();
    }

    /**
     * Collects the ids of every order in every group, in list order, into one order_pool event.
     * Groups with a null list are skipped.
     */
    private static void logRobOrderIds(int sortType, GrabOrderListResult grabOrderListResult) {
        if (grabOrderListResult == null || grabOrderListResult.groupList == null) {
            return;
        }
        OrderPoolLogModel orderPoolResult = new OrderPoolLogModel();
        orderPoolResult.orderList = new ArrayList<>();
        // poolStatus is 2 for sortType 1 and 3 for sortType 2. Other values leave the model's
        // default.
        if (sortType == 1) {
            orderPoolResult.poolStatus = 2;
        } else if (sortType == 2) {
            orderPoolResult.poolStatus = 3;
        }
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        ArrayList<GrabOrderGroup> groupList = grabOrderListResult.groupList;
        for (int i = 0; i < groupList.size(); i++) {
            GrabOrderGroup group = groupList.get(i);
            if (group != null && group.orderList != null) {
                for (int j = 0; j < group.orderList.size(); j++) {
                    GrabOrderItem orderItem = group.orderList.get(j);
                    orderPoolResult.orderList.add(orderItem.id);
                }
            }
        }
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "order_pool", riderId, JsonUtils.toJSONString(orderPoolResult), false);
    }

    /**
     * poolStatus 1 marks the count record. The count is the number of groups, sent as a string.
     */
    private static void logRobOrderNum(GrabOrderListResult grabOrderListResult) {
        if (grabOrderListResult == null || grabOrderListResult.groupList == null) {
            return;
        }
        OrderPoolLogModel orderPoolResult = new OrderPoolLogModel();
        orderPoolResult.poolStatus = 1;
        orderPoolResult.orderNum = String.valueOf(grabOrderListResult.groupList.size());
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "order_pool", riderId, JsonUtils.toJSONString(orderPoolResult), false);
    }

    /**
     * One detail_click with just the order id; an empty id writes nothing.
     */
    public static void logRobOrderDetailCount(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderLogModel orderLog = new OrderLogModel();
        orderLog.orderId = orderId;
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "detail_click", riderId, JsonUtils.toJSONString(orderLog), false);
    }

    /**
     * Matches each pending notification against the loaded orders by id and writes an order_income
     * event with orderType "2" for each match. A notification that matches several orders yields
     * several events.
     */
    public static void logOrderIncome(OrderListResult orderListResult) {
        try {
            // On both early returns the pending list is kept, so notifications wait until a
            // non-null order list arrives.
            if (orderNotifyList == null || orderNotifyList.size() <= 0) {
                return;
            }
            if (orderListResult == null || orderListResult.orderList == null) {
                return;
            }
            DwdRiderApplication application = DwdRiderApplication.getInstance();
            String riderId = DwdRiderApplication.getInstance().getRiderId();

            for (int i = 0; i < orderNotifyList.size(); i++) {
                OrderNotify orderNotify = orderNotifyList.get(i);
                if (orderNotify == null) {
                    continue;
                }
                for (int j = 0; j < orderListResult.orderList.size(); j++) {
                    OrderItem orderItem = orderListResult.orderList.get(j);
                    if (TextUtils.equals(orderNotify.orderId, orderItem.id)) {
                        OrderLogModel orderLogModel = new OrderLogModel();
                        orderLogModel.orderType = "2";
                        orderLogModel.orderId = orderItem.id;
                        orderLogModel.income = orderItem.income;
                        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "order_income", riderId, JsonUtils.toJSONString(orderLogModel), false);
                    }
                }
            }
            // The list is cleared only after a full pass. If anything throws first, the exception
            // is swallowed and the list is kept for the next call.
            orderNotifyList.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Sends the accumulated auth steps for the current rider as stored, without clearing them. The
     * ShareStoreHelper key is the one addAuthStep writes.
     */
    public static void logAuthStep(Context context) {
        String jsonStr = ShareStoreHelper.getString(context, "auth_step_json_" + DwdRiderApplication.getInstance().getRiderId());
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, "auth_steps", riderId, jsonStr, false);
    }

    /**
     * The payload is an empty string, so utWriteLog decides how that is sent.
     */
    public static void logFaceppDowngrade(Context context) {
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, "facepp_downgrade", riderId, "", false);
    }

    /**
     * Serializes the whole keeper object, printing it to Logcat first. Null arguments write
     * nothing.
     */
    public static void logImageDowngrade(Context context, OrderPhotoKeeper orderPhotoKeeper) {
        if (context == null || orderPhotoKeeper == null) {
            return;
        }
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        Log.d(TAG, "logImageDowngrade: " + JsonUtils.toJSONString(orderPhotoKeeper));
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, "image_downgrade", riderId, JsonUtils.toJSONString(orderPhotoKeeper), false);
    }

    /**
     * Appends one step, stamped with the current time, to the current rider's stored list and
     * saves it back. Each call grows the list until something else overwrites the key.
     */
    public static void addAuthStep(Context context, String stepName) {
        if (TextUtils.isEmpty(stepName)) {
            return;
        }
        AuthStepInfo authStepInfo = null;
        String jsonStr = ShareStoreHelper.getString(context, "auth_step_json_" + DwdRiderApplication.getInstance().getRiderId());
        if (TextUtils.isEmpty(jsonStr)) {
            authStepInfo = new AuthStepInfo();
            authStepInfo.steps = new ArrayList<AuthStepItem>();
        } else {
            // Stored JSON that parses to null starts a fresh list, and a missing steps array is
            // replaced. Either way the add below always has a list.
            authStepInfo = JsonUtils.parseObject(jsonStr, AuthStepInfo.class);
            if (authStepInfo == null) {
                authStepInfo = new AuthStepInfo();
                authStepInfo.steps = new ArrayList<AuthStepItem>();
            } else if (authStepInfo.steps == null) {
                authStepInfo.steps = new ArrayList<AuthStepItem>();
            }
        }
        AuthStepItem item = new AuthStepItem();
        item.stepName = stepName;
        item.stepTime = DateUtil.getCurrentTime();
        authStepInfo.steps.add(item);
        jsonStr = JsonUtils.toJSONString(authStepInfo);
        // The key is built from the rider id read at this moment. A rider change between calls
        // makes logAuthStep read a different list.
        ShareStoreHelper.putString(context, "auth_step_json_" + DwdRiderApplication.getInstance().getRiderId(), jsonStr);
    }

    /**
     * Maps behaviourId 1 to 5 onto SOP popup and banner tags. Example: 4 becomes
     * "dwdrider_sop_popup_click".
     */
    public static void logSopNotify(Context context, int behaviourId, SopLogModal sopLogModal) {
        if (context == null || sopLogModal == null) {
            return;
        }
        String key = "";
        switch (behaviourId) {
            case 1:
                key = "dwdrider_sop_popup_receive";
                break;
            case 2:
                key = "dwdrider_sop_popup_display";
                break;
            case 3:
                key = "dwdrider_sop_popup_close";
                break;
            case 4:
                key = "dwdrider_sop_popup_click";
                break;
            case 5:
                key = "dwdrider_sop_banner_click";
                break;
            default:
                break;
        }
        // Any behaviourId outside 1 to 5 leaves the key empty and returns before the model is
        // touched.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Sets sopType on the caller's object before serializing, so the caller's object keeps the
        // change.
        sopLogModal.sopType = 1;
        CNLog.d("sopNotify.ids->" + sopLogModal.orderId);
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, key, riderId, JsonUtils.toJSONString(sopLogModal), false);
    }


    /** Locations that the Ele punching SDK reports as uploaded. */
    public static void logUploadSuccess(MapLocation... mapLocations) {
        logEle("ele_upload_success", JsonUtils.toJSONString(mapLocations));
    }

    /** Locations that the Ele punching SDK failed to upload. */
    public static void logUploadFail(MapLocation... mapLocations) {
        logEle("ele_upload_fail", JsonUtils.toJSONString(mapLocations));
    }

    /**
     * The error string is sent as the payload unchanged; utWriteLog decides whether it becomes a
     * map or goes under "data".
     */
    public static void logError(String error) {
        logEle("ele_error", error);
    }

    /** A location handed to the Ele punching SDK and accepted by it. */
    public static void logLocationPassed(MapLocation mapLocation) {
        logEle("ele_location_passed", JsonUtils.toJSONString(mapLocation));
    }

    /**
     * Wraps the location and the error text in one map so both arrive in a single event.
     */
    public static void logLocationPassFailed(MapLocation mapLocation, String error) {
        Map<String, Object> map = new HashMap<>();
        map.put("location", mapLocation);
        map.put("error", error);
        logEle("ele_location_pass_failed", JsonUtils.toJSONString(map));
    }

    /** A location failure handed to the Ele punching SDK and accepted by it. */
    public static void logLocationErrorPassed(int errorCode, String errorMessage) {
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("errorMessage", errorMessage);
        logEle("ele_location_error_passed", JsonUtils.toJSONString(map));
    }

    /**
     * Three keys in one event: the location error code and message, plus the error text for the
     * failed hand-off.
     */
    public static void logLocationErrorPassFailed(int errorCode, String errorMessage, String error) {
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("errorMessage", errorMessage);
        map.put("error", error);
        logEle("ele_location_error_pass_failed", JsonUtils.toJSONString(map));
    }

    /**
     * Shared writer for the Ele events, using the application context and current rider id.
     */
    private static void logEle(String tag, String value) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, tag, application.getRiderId(), value, false);
    }

    /**
     * Installed add-on apps that ThiefManager found, as the JSON list of their Addon entries.
     */
    public static void logAddons(String addons) {
        // An empty string writes nothing; otherwise the string is passed on as the payload
        // unchanged.
        if (TextUtils.isEmpty(addons)) {
            return;
        }
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "addons", application.getRiderId(), addons, false);
    }

    /**
     * Generic key/value writer. Both must be non-empty, and the value is sent as given without
     * serializing.
     */
    public static void logMilaVanOrder(String key, String value) {
        DwdRiderApplication context = DwdRiderApplication.getInstance();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        String riderId = context.getRiderId();
        writeLog(context, BehaviourIdEnum.AUTO_CLICKED, key, riderId, value, false);
    }

    /**
     * Bundles the current Wi-Fi scan results and the application's static step count with the
     * order id and trigger code.
     */
    public static void wifiScanLog(String orderId, int trigger) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = application.getRiderId();
        WifiScanLog wifiScanLog = new WifiScanLog();
        wifiScanLog.orderId = orderId;
        wifiScanLog.trigger = trigger;
        wifiScanLog.wifiScan = NetworkUtils.getWifiScanResults(application);
        wifiScanLog.stepNumber = DwdRiderApplication.stepNumber;
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "wifi_scan_result", riderId, JsonUtils.toJSONString(wifiScanLog), false);
    }

    /**
     * One network_monitor event per request, sent with the upload flag set. The apiName goes under
     * "path" and the current network type is read at call time.
     */
    public static void logNetworkMonitor(String apiName, int httpCode, int cost, int requestSize, int responseSize) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = application.getRiderId();
        Map<String, Object> map = new HashMap<>();
        map.put("path", apiName);
        map.put("code", Integer.valueOf(httpCode));
        map.put("elapsedTime", Integer.valueOf(cost));
        map.put("requestSize", Integer.valueOf(requestSize));
        map.put("responseSize", responseSize);
        map.put("networkType", NetworkUtils.getCurrentNetworkType(application));
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "network_monitor", riderId, JsonUtils.toJSONString(map), true);
    }

    /**
     * The total is the plain sum; for example, 800 and 300 give 1100. Key spellings, including the
     * capital H, are what downstream sees.
     */
    public static void bootTimeLog(long cold, long hot) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = application.getRiderId();
        Map<String, Object> map = new HashMap<>();
        map.put("coldBootTimeConsuming", cold);
        map.put("HotBootTimeConsuming", hot);
        map.put("totalBootTimeConsuming", cold + hot);
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "start_time", riderId, JsonUtils.toJSONString(map), true);
    }


    /**
     * C29 and C30 serialize the same entity type and differ only in the success or failure tag.
     */
    public static void UC_FLASH_C29(LocationEntity entity) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "amap_location_success",
                riderId, JsonUtils.toJSONString(entity), false);
    }

    public static void UC_FLASH_C30(LocationEntity entity) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = DwdRiderApplication.getInstance().getRiderId();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, "amap_location_failure",
                riderId, JsonUtils.toJSONString(entity), false);
    }

    /**
     * A loginType of 0 writes nothing. Any other value logs the device's phone number under
     * "mobile".
     */
    public static void logMultiLogin(int loginType){
        if(loginType==0){
            return;
        }
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("mobile", PhoneUtils.getPhoneNumber(DwdRiderApplication.getInstance()));
        logCommonLog("multi_device_login_monitor", eventValue);
    }

    /**
     * Serializes any map and writes it with the upload flag set, under the caller's tag.
     */
    public static void logCommonLog(String logTag, Map<String, Object> logValue) {
        DwdRiderApplication application = DwdRiderApplication.getInstance();
        String riderId = application.getRiderId();
        writeLog(application, BehaviourIdEnum.AUTO_CLICKED, logTag, riderId, JsonUtils.toJSONString(logValue), true);
    }


    /**
     * Sends one HunterTrack hit. The JSON-object payload is converted to a parameter map, and null
     * is passed as the middle argument.
     */
    public static void utWriteLog(String key, String value){
        try {
            // Parsing and the hit share one try block, so an exception from either one leads to
            // the fallback below.
            HunterTrack.getInstance().hit(key, null, JsonUtils.jsonToMapO(JSONObject.parseObject(value)));
        } catch (Exception e) {
            e.printStackTrace();
            // value is not a JSON object: send it raw under "data"
            Map<String, Object> params = new HashMap<>();
            params.put("data", value);
            // The fallback hit is not guarded here. If it throws, writeLog's catch handles it.
            HunterTrack.getInstance().hit(key, null, params);
        }
    }
}
