/*
 * Builds the app's route table: a single map from route keys to Target entries that every other
 * router class looks up to open a native page, an H5 page or a Weex script. A single eagerly
 * created instance owns a CommonRouterBuilder and a list of feature registers, and all of them
 * write into the same static map. Calling init() clears that map and refills it in a fixed order:
 * inline pages, the long legacy list, each feature register, the auto register, and finally an
 * optional callback that sees the finished map. Static helpers then choose the daily, pre-release
 * or production variant of a key from the current SDK environment.
 */
package com.milavan.sdk.router.routes;

import android.support.annotation.NonNull;

import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.auto.AutoRoutes;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.CommonRouterBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both extends BaseRouterRegister, so it writes routes like the feature registers do, and
 * coordinates them through registerRoutes(). Its constructor is private, so the static instance
 * field is the only object.
 */
public class URLMaps extends BaseRouterRegister<CommonRouterBuilder> {
    /**
     * Shared by this class's builder and by every register the constructor creates, since each one
     * receives this same map object. Every route of the app therefore ends up in one HashMap, and
     * one clear() at the start of registerRoutes() resets all of them.
     */
    private static final Map<String, Target> targetsMap = new HashMap<>();

    // must be initialized before the instance, the builder reads them in the constructor
    private static String version = "2.2.10";
    /**
     * Public and not final, so it can be reassigned. The builder took its value once, at
     * construction, but registerOldVersionRoutes() reads it again on every run. A change made
     * before init() therefore reaches the daily and pre-release URLs built in that method, but not
     * the copy the builder already holds.
     */
    public static String dailyVersion = "2.2.1060901"; // daily

    /**
     * Static initializers run in source order, so this constructor runs only after targetsMap,
     * version and dailyVersion hold their values. Moving this line above them would give
     * getBuider() a null map or null version strings.
     */
    private static URLMaps instance = new URLMaps();

    /**
     * List order is registration order. ArrayList allows duplicates, so a register added twice
     * runs twice on every init(). These field initializers run only after super(targetsMap)
     * returns, so the list exists from that point on.
     */
    private List<BaseRouterRegister> registers = new ArrayList<>();

    /**
     * Set once in the constructor and never reassigned in this class. It runs after all entries in
     * registers, which gives it the last word among the registers.
     */
    private BaseRouterRegister autoRegister = null;

    /**
     * Null unless setPreRoutesPreparedCallback() is called, in which case registerRoutes() skips
     * the hook.
     */
    private Callback onPreRoutesPrepared = null;

    /**
     * A hook invoked once per registerRoutes() run, after every register has written its routes.
     * It receives the live mutable map, not a copy, so entries it adds or replaces stay in the
     * route table until the next init() clears it.
     */
    public interface Callback {
        void onAction(Map<String, Target> preRouters);
    }

    public static final String TAG = "URLMaps";
    /**
     * Builds the fixed set of five feature registers, each bound to the shared map, and the auto
     * register. No routes are written here. The map stays empty until init() calls
     * registerRoutes().
     */
    private URLMaps() {
        super(targetsMap);
        registers.add(new CabinetRoutes(targetsMap));
        registers.add(new IMRoutes(targetsMap));
        registers.add(new UserRoutes(targetsMap));
        registers.add(new WalletRoutes(targetsMap));
        registers.add(new YizhanRoutes(targetsMap));

        autoRegister = initAutoRegister();

    }

    /**
     * Entry point that fills the route table. Before the first call, targetMap() returns an empty
     * view. Each later call clears and rebuilds the whole table, so registers added or removed
     * since the last call, and a newly set callback, take effect only then.
     */
    public static void init() {
        instance.registerRoutes();

    }

    /**
     * Private, so it is not overridable and always yields an AutoRoutes bound to the shared map.
     */
    private BaseRouterRegister initAutoRegister() {
        return new AutoRoutes(targetsMap);
    }

    /**
     * Appends to the list that registerBizRoutes() walks. The new register's routes appear only
     * after the next init(). Registers added this way run after the five built-in ones, in the
     * order they were added.
     */
    public static void addRegister(BaseRouterRegister register) {
        instance.registers.add(register);
    }
    /**
     * Uses the register's equals() through List.remove, and removes only the first match. Routes
     * it already wrote stay in the map until the next init() clears and rebuilds without it.
     */
    public static void removeRegister(BaseRouterRegister register) {
        instance.registers.remove(register);
    }

    @Override
    public void registerRoutes() {
        // Without this clear, routes from a removed register, or ones the callback added on an
        // earlier run, would survive a re-init, because all registers write into this same map.
        targetsMap.clear();

        builder.addPage("taking_myorderlist", "cp://home?tab=orderlist");
        builder.addPage("mypunishlist", "cp://punishdetail");

        // The same key and value are added again at the start of registerOldVersionRoutes(), so
        // whichever write lands last, the entry is identical.
        builder.addPage(WEEX, "cp://weex");

        builder.addH5Page("taking_rank_rule", "https://h5.m.taobao.com/guoguoact/paihangbang.html");
        // 违禁品列表说明页
        builder.addH5Page("taking_contraband_description", "https://h5.m.taobao.com/guoguo/prohibited-items.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO");
        // ranking
        builder.addWeexPage("taking_weekly_rank", "https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-weekly-rank.js");
        builder.addWeexPage("taking_history_rank", "https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-history-rank.js");

        // Weex test
        builder.addWeexPage("just_test_weex_error_do_not_for_user", "http://g-assets.daily.taobao.net/mcn/app-one-hybrid/0.0.3/demo/test-error.js");

        // The legacy list runs before the feature registers. Any register that writes a key
        // already used there is therefore applied later than this list.
        registerOldVersionRoutes();
        // Each register runs inside its own try/catch, so one failing register does not stop the
        // others. The inline pages and registerOldVersionRoutes() have no such guard, and an
        // exception there leaves registerRoutes() before the registers, the auto register or the
        // callback run.
        registerBizRoutes();

        // Runs after the feature registers and outside their try/catch, so an exception from the
        // auto register escapes registerRoutes() and also skips the callback and the log line.
        if (autoRegister != null) {
            autoRegister.registerRoutes();
        }

        // Called last, when every route source has written, so it can inspect or adjust the
        // complete table before anyone reads it.
        if (onPreRoutesPrepared != null) {
            onPreRoutesPrepared.onAction(targetsMap);
        }

        // The count is taken after the callback, so it includes entries the callback added and
        // excludes any it removed.
        Log.v(TAG, "native routes load：" + targetsMap.size());
    }

    /**
     * Iterates in list order: the five built-in registers from the constructor first, then any
     * added through addRegister(). A failure is logged with the exception and the loop moves on to
     * the next register.
     */
    private void registerBizRoutes() {
        for (BaseRouterRegister register : registers) {
            try {
                register.registerRoutes();
            } catch (Exception e) {
                Log.e(TAG, e);
            }

        }
    }

    /**
     * The superclass obtains its builder through this override. Because it reads the static
     * version and dailyVersion, those fields must already be set when the instance is built.
     * dailyVersion is passed for both of the last two parameters, so the builder gets the same
     * daily string twice.
     */
    @Override
    protected CommonRouterBuilder getBuider(Map<String, Target> targetMap) {
        return new CommonRouterBuilder(targetMap, version, dailyVersion, dailyVersion);
    }

    /**
     * Never null, because targetsMap is created at class load. The result is a read-only view of
     * the live map, not a snapshot: it reflects later init() runs, and callers get
     * UnsupportedOperationException if they try to write through it.
     */
    @NonNull
    public static Map<String, Target> targetMap() {
        return Collections.unmodifiableMap(targetsMap);
    }

    /**
     * Route keys follow one pattern: a base key plus _DAILY and _PRERELEASE siblings for each of
     * the three environments. The selector methods further down choose among them.
     */
    public static final String WEEX = "weex";
    public static final String DELIVERY_HOME = "delivery_home";
    public static final String DELIVERY_MAP = "delivery_map";
    public static final String DELIVERY_ORDER_DETAIL = "delivery_order_detail";
    /**
     * WALLET_RULE has no daily or pre-release sibling. The same single key serves every
     * environment.
     */
    public static final String WALLET_RULE = "wallet_rule";
    public static final String WALLET_BILL = "wallet_bill";
    public static final String WALLET_BILL_DAILY = "wallet_bill_daily";
    public static final String WALLET_BILL_PRERELEASE = "wallet_bill_prerelease";

    public static final String WALLET_MONTH_STATISTIC = "wallet_statistics";
    public static final String WALLET_MONTH_STATISTIC_DAILY = "wallet_statistics_daily";
    public static final String WALLET_MONTH_STATISTIC_PRERELEASE = "wallet_statistics_prerelease";

    public static final String DELIVERY_LOCKER_LIST = "delivery_locker_list";
    public static final String PUNISH_DETAIL = "punish_detail";
    public static final String PUNISH_DETAIL_DAILY = "punish_detail_daily";
    public static final String PUNISH_DETAIL_PRERELEASE = "punish_detail_prerelease";
    public static final String RECENT_ACTIVITIES = "recent_activities";
    public static final String USER_PROTOCOL = "user_protocol";
    public static final String H5_TEST = "h5_test";
    public static final String WEEX_DEBUG = "weex_debug";
    /**
     * These three keys, like the MY_ORDER_LIST and completed/uncompleted groups below, are all
     * mapped to the one TAKING_ENTRY_URL script. Only the tab and page query values differ.
     */
    public static final String TAKING_ORDER_LIST = "taking_order_grab_list";
    public static final String TAKING_ORDER_LIST_DAILY = "taking_order_grab_list_daily";
    public static final String TAKING_ORDER_LIST_PRERELEASE = "taking_order_grab_list_prerelease";
    public static final String MY_ORDER_LIST = "taking_order_list";
    public static final String MY_ORDER_LIST_DAILY = "taking_order_list_daily";
    public static final String MY_ORDER_LIST_PRERELEASE = "taking_order_list_prerelease";

    public static final String TAKING_ORDER_UNCOMPLETED_LIST = "taking_order_uncompleted_list";
    public static final String TAKING_ORDER_UNCOMPLETED_LIST_DAILY = "taking_order_uncompleted_list_daily";
    public static final String TAKING_ORDER_UNCOMPLETED_LIST_PRERELEASE = "taking_order_uncompleted_list_prerelease";
    public static final String TAKING_ORDER_COMPLETED_LIST = "taking_order_completed_list";
    public static final String TAKING_ORDER_COMPLETED_LIST_DAILY = "taking_order_completed_list_daily";
    public static final String TAKING_ORDER_COMPLETED_LIST_PRERELEASE = "taking_order_completed_list_prerelease";
    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_BOX = "message_box";
    public static final String DELIVERY_LOCKER_DETAIL = "delivery_locker_detail";
    public static final String TAKING_BILL_DETAIL = "taking_bill_detail";
    public static final String TAKING_BILL_DETAIL_DAILY = "taking_bill_detail_daily";
    /**
     * The value ends in _prerelease even though the constant's name differs, so lookups by value
     * still follow the common suffix pattern.
     */
    public static final String TAKING_BILL_DETAIL_PREREPEASE = "taking_bill_detail_prerelease";
    public static final String TAKING_BILL_EDIT_WEIGHT = "taking_bill_edit_weight";
    public static final String TAKING_BILL_EDIT_WEIGHT_DAILY = "taking_bill_edit_weight_daily";
    public static final String TAKING_BILL_EDIT_WEIGHT_PRERELEASE = "taking_bill_edit_weight_prerelease";
    public static final String TAKING_BILL_EDIT_INSURE = "taking_bill_edit_insure";
    public static final String TAKING_BILL_EDIT_INSURE_DAILY = "taking_bill_edit_insure_daily";
    public static final String TAKING_BILL_EDIT_INSURE_PRERELEASE = "taking_bill_edit_insure_prerelease";

    public static final String WEEX_TEST = "weex_test";
    public static final String NORMAL_WEBVIEW = "normal_webview";
    public static final String TAKING_ORDER_DETAIL = "taking_order_detail";
    public static final String TAKING_ORDER_DETAIL_DAILY = "taking_order_detail_daily";
    public static final String TAKING_ORDER_DETAIL_PRERELEASE = "taking_order_detail_prerelease";
    public static final String TAKING_CANCEL_ORDER = "taking_cancel_order";
    public static final String TAKING_CANCEL_ORDER_DAILY = "taking_cancel_order_daily";
    public static final String TAKING_CANCEL_ORDER_PRERELEASE = "taking_cancel_order_prerelease";

    public static final String TAKING_SENDER_DETAIL = "taking_sender_detail";
    public static final String TAKING_SENDER_DETAIL_DAILY = "taking_sender_detail_daily";
    public static final String TAKING_SENDER_DETAIL_PRERELEASE = "taking_sender_detail_prerelease";
    /**
     * Route values in this class are built from full literal URLs or from the two helper methods.
     * Neither of those reads this constant.
     */
    private static final String PROJECT_NAME = "app-courier-weex/";

    private static final String TAKING_CABINET_SEND = "taking_cabinet_send";
    private static final String TAKING_CABINET_SEND_DAILY = "taking_cabinet_send_daily";
    private static final String TAKING_CABINET_SEND_PRERELEASE = "taking_cabinet_send_prerelease";

    /**
     * Shared script behind the order list keys registered in registerOldVersionRoutes(). The same
     * URL is used for all three environment variants of each of those keys.
     */
    private static final String TAKING_ENTRY_URL = "https://cn.alicdn.com/courier-products/courier-sdk/5.8.01171200/taking-order/taking-entry.js";

    public static final String TAKING_CABINET_REJECT = "taking_cabinet_reject";

    public static final String WALLET_DELIVERY_DETAIL = "appoint_deliver_detail";
    public static final String WALLET_DELIVERY_DETAIL_DAILY = "appoint_deliver_detail_daily";
    public static final String WALLET_DELIVERY_DETAIL_PRERELEASE = "appoint_deliver_detail_prerelease";
    public static final String TAKING_ORDER_INSPECT_IMG = "taking_order_inspect_imgs";
    public static final String TAKING_ORDER_INSPECT_IMG_DAILY = "taking_order_inspect_imgs_daily";
    public static final String TAKING_ORDER_INSPECT_IMG_PRERELEASE = "taking_order_inspect_imgs_prerelease";
    public static final String TAKING_ORDER_REARRANGE = "taking_order_rearrange";
    public static final String TAKING_ORDER_REARRANGE_DAILY = "taking_order_rearrange_daily";
    public static final String TAKING_ORDER_REARRANGE_PRERELEASE = "taking_order_rearrange_prerelease";
    public static final String TAKING_ORDER_MODIFY = "taking_order_modify";
    public static final String TAKING_ORDER_MODIFY_DAILY = "taking_order_modify_daily";
    public static final String TAKING_ORDER_MODIFY_PRERELEASE = "taking_order_modify_prerelease";

    public static final String TAKING_HOME_DAILY = "taking_home_daily";
    public static final String TAKING_HOME_PRERELEASE = "taking_home_prerelease";
    public static final String TAKING_HOME = "taking_home";
    /**
     * registerOldVersionRoutes() registers the same string as a literal rather than through this
     * constant. Changing the value here would leave a mismatch between the key callers use and the
     * key the map holds.
     */
    public static final String TAKING_HOME_NATIVE = "taking_home_native";
    //default bluetooth version:
    public static final String VERSION_BLUE_TOOTH = "2.2.10";
    private static final String VERSION_QR_PAYMETN = "2.1.9";
    public static final String DELIVERY_SMS_TEMPLATE = "delivery_sms_template";
    public static final String DELIVERY_SMS_TEMPLATE_MANAGER = "delivery_sms_template_manager";
    public static final String DELIVERY_EDIT_SMS_TEMPLATE = "delivery_edit_sms_template";
    public static final String DELIVERY_SMS_SEND_RECORD = "delivery_sms_send_record";

    /**
     * Unlike most keys these use hyphens in the base part, but they still end in _daily or
     * _prerelease for the variants.
     */
    public static final String SOP_ORDER_LIST = "order-sop-list";
    public static final String SOP_ORDER_LIST_DAILY = "order-sop-list_daily";
    public static final String SOP_ORDER_LIST_PRERELEASE = "order-sop-list_prerelease";
    public static final String SOP_ORDER_DETAIL = "order-sop-detail";
    public static final String SOP_ORDER_DETAIL_DAILY = "order-sop-detail_daily";
    public static final String SOP_ORDER_DETAIL_PRERELEASE = "order-sop-detail_prerelease";

    public static final String SOP_ORDER_RULE_H5 = "order-sop-rule";
    public static final String SOP_ORDER_RULE_H5_DAILY = "order-sop-rule_daily";
    public static final String SOP_ORDER_RULE_H5_PRERELEASE = "order-sop-rule_prerelease";

    public static final String TAKING_PROFILE_SETTINGS_H5 = "taking_profile_settings";
    public static final String TAKING_PROFILE_SETTINGS_H5_DAILY = "taking_profile_settings_daily";
    public static final String TAKING_PROFILE_SETTINGS_H5_PRERELEASE = "taking_profile_settings_prerelease";
    public static final String TAKING_PROFILE_SETTINGS_NATIVE = "taking_profile_settings_native";

    /**
     * The H5 settings keys above share this page's base address: the settings entry has no
     * fragment, while this one adds the #/index fragment.
     */
    public static final String TAKING_DISPATCH_AREA_SETTING = "taking_dispatch_area_setting";//出单范围设置
    public static final String TAKING_DISPATCH_AREA_SETTING_DAILY = "taking_dispatch_area_setting_daily";//出单范围设置
    public static final String TAKING_DISPATCH_AREA_SETTING_PRERELEASE = "taking_dispatch_area_setting_prerelease";//出单范围设置

    public static final String MOBILE_BIND = "mobile_bind";
    public static final String ALIPAY_BIND = "alipay_bind";
    public static final String DEVICE_CHECK = "device_check";

    public static final String PERSONAL_INFO = "personal_info";
    public static final String PERSONAL_INFO_DAILY = "personal_info_daily";
    public static final String PERSONAL_INFO_PRERELEASE = "personal_info_prerelease";
    public static final String PERSONAL_CENTER = "personal_center";
    public static final String TAKING_SCAN_VIEW = "taking_scan_view";
    public static final String TAKING_SCAN_VIEW_DAILY = "taking_scan_view_daily";
    public static final String TAKING_SCAN_VIEW_PRERELEASE = "taking_scan_view_prerelease";
    public static final String TAKING_SEND_MAILNO = "taking_send_mailno";
    public static final String TAKING_SEND_MAILNO_DAILY = "taking_send_mailno_daily";
    public static final String TAKING_SEND_MAILNO_PRERELEASE = "taking_send_mailno_prerelease";
    public static final String TAKING_PRINT_MAILNO = "taking_print_mailno";
    public static final String TAKING_PRINT_MAILNO_DAILY = "taking_print_mailno_daily";
    public static final String TAKING_PRINT_MAILNO_PRERELEASE = "taking_print_mailno_prerelease";
    public static final String BIND_DELIVER_MANAGER = "bind_deliver_manager";
    public static final String BIND_DELIVER_MANAGER__DAILY = "bind_deliver_manager_daily";
    public static final String BIND_DELIVER_MANAGER__PRERELEASE = "bind_deliver_manager_prerelease";
    public static final String BIND_STATION = "bind_station";
    public static final String PERSONAL_CENTER_DAILY = "personal_center_daily";
    public static final String PERSONAL_CENTER_PRERELEASE = "personal_center_prerelease";

    public static final String TAKING_YINTAI_SIGN = "taking_yintai_sign";//银泰代签收
    public static final String TAKING_YINTAI_SIGN_PRERELEASE = "taking_yintai_sign_prerelease";//银泰代签收
    public static final String TAKING_YINTAI_SIGN_DAILY = "taking_yintai_sign_daily";//银泰代签收

    public static final String TAKING_YINTAI_REJECT = "taking_yintai_reject";//银泰拒收
    public static final String TAKING_YINTAI_REJECT_PRERELEASE = "taking_yintai_reject_prerelease";//银泰拒收
    public static final String TAKING_YINTAI_REJECT_DAILY = "taking_yintai_reject_daily";//银泰拒收

    public static final String TAKING_YINTAI_SEND = "taking_yintai_send";//填写运单号
    public static final String TAKING_YINTAI_SEND_PRERELEASE = "taking_yintai_send_prerelease";//填写运单号
    public static final String TAKING_YINTAI_SEND_DAILY = "taking_yintai_send_daily";//填写运单号

    public static final String TAKING_ORDER_MAIL_INSPECT = "taking_order_mail_inspect";//揽件订单
    public static final String TAKING_ORDER_MAIL_INSPECT_PRERELEASE = "taking_order_mail_inspect_prerelease";//揽件订单
    public static final String TAKING_ORDER_MAIL_INSPECT_DAILY = "taking_order_mail_inspect_daily";//揽件订单

    public static final String TAKING_SELECT_CP_PRERELEASE = "taking_select_cp_prerelease";
    public static final String TAKING_SELECT_CP_DAILY = "taking_select_cp_daily";
    public static final String TAKING_SELECT_CP = "taking_select_cp";
    public static final String TAKING_SELECT_PRINTER = "taking_select_printer";
    public static final String TAKING_SELECT_PRINTER_DAILY = "taking_select_printer_daily";
    public static final String TAKING_SELECT_PRINTER_PRERELEASE = "taking_select_printer_prerelease";
    public static final String TAKING_PREVIEW_WAYBILL_PRERELEASE = "taking_preview_waybill_prerelease";
    public static final String TAKING_PREVIEW_WAYBILL_DAILY = "taking_preview_waybill_daily";
    public static final String TAKING_PREVIEW_WAYBILL = "taking_preview_waybill";

    public static final String VOICE_INPUT = "voice_input";
    public static final String VOICE_INPUT_DAILY = "voice_input_daily";
    public static final String VOICE_INPUT_PRERELEASE = "voice_input_prerelease";

    /**
     * This key has no daily variant, so unlike the other families it cannot be chosen through a
     * three-way environment selector.
     */
    public static final String TAKING_PUNISH_ROLE = "taking_punishment_rule";
    public static final String TAKING_PUNISH_ROLE_PRERELEASE = "taking_punishment_rule_prerelease";

    /**
     * PSEUDO and UT_TEST map to demo scripts resolved through getWeexUrlByVersion(version, ...),
     * with no environment variants.
     */
    public static final String PSEUDO = "pseudo";
    public static final String UT_TEST = "UT_TEST";

    public static final String TAKING_BEGINNER_GUIDE = "taking_beginner_guide";
    public static final String TAKING_BEGINNER_GUIDE_DAILY = "taking_beginner_guide_daily";
    public static final String TAKING_BEGINNER_GUIDE_PRERELEASE = "taking_beginner_guide_prerelease";

    public static final String TAKING_PROFILE_GUIDE = "taking_profile_guide";
    public static final String TAKING_PROFILE_GUIDE_DAILY = "taking_profile_guide_daily";
    public static final String TAKING_PROFILE_GUIDE_PRERELEASE = "taking_profile_guide_prerelease";

    /**
     * Both keys open the same feedback form. The older key adds a source parameter and the newer
     * one does not.
     */
    public static final String DELIVERY_FEED_BACK = "delivery_feed_back";
    public static final String NEW_DELIVERY_FEED_BACK = "new_delivery_feed_back";

    public static final String DRAW_MONEY = "draw_money";

    public static final String MY_WALLET = "my_wallet";
    public static final String CANCEL_ORDER = "cancel_order";
    public static final String MOBILE_CHANGE = "change_mobile_verify_new_phone";
    public static final String MOBILE_CHANGE_DAILY = "change_mobile_verify_new_phone_daily";
    public static final String MOBILE_CHANGE_PRERELEASE = "change_mobile_verify_new_phone_prerelease";

    public static final String SERVICE_SCORE_DETAIL = "service_score_detail";
    public static final String SERVICE_SCORE_DETAIL_DAILY = "service_score_detail_daily";
    public static final String SERVICE_SCORE_DETAIL_PRERELEASE = "service_score_detail_prerelease";
    public static final String TAKING_RANK = "taking_rank";

    /**
     * Replaces any earlier callback, and passing null turns the hook off. It must be set before
     * init() for that run to call it, because the callback is read only at the end of
     * registerRoutes().
     */
    public static void setPreRoutesPreparedCallback(Callback onPreRoutesPrepared) {
        instance.onPreRoutesPrepared = onPreRoutesPrepared;
    }
    private void registerOldVersionRoutes() {
        builder.addPage(WEEX, "cp://weex");
        // The key is a literal equal to TAKING_HOME_NATIVE, and TAKING_HOME just below is
        // registered as a Weex page. Callers choose native or Weex by which key they look up.
        builder.addPage("taking_home_native", "cp://home");
        // Registered through addSingleWeexPage, unlike most Weex routes here, which use
        // addWeexPage. The three home variants use different hosts for production, daily and
        // pre-release.
        builder.addSingleWeexPage(TAKING_HOME, "https://cn.alicdn.com/courier-products/courier-sdk/5.9.01241640/taking-order/taking-entry.js");
        builder.addSingleWeexPage(TAKING_HOME_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/taking-entry.js");
        builder.addSingleWeexPage(TAKING_HOME_PRERELEASE, "http://assets-pre.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/taking-entry.js");
        builder.addWeexPage(CANCEL_ORDER, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/cancel-order/cancel-order.js");
        // Example of the concatenation: TAKING_ENTRY_URL plus "?tab=takingorderlist" gives the
        // entry script with the order list tab selected. The lines below add "&page=uncompleted"
        // or "&page=completed" to choose a sub-page of the myorderlist tab.
        builder.addSingleWeexPage(TAKING_ORDER_LIST, TAKING_ENTRY_URL + "?tab=takingorderlist");
        builder.addSingleWeexPage(TAKING_ORDER_LIST_DAILY, TAKING_ENTRY_URL + "?tab=takingorderlist");
        builder.addSingleWeexPage(TAKING_ORDER_LIST_PRERELEASE, TAKING_ENTRY_URL + "?tab=takingorderlist");
        builder.addSingleWeexPage(MY_ORDER_LIST, TAKING_ENTRY_URL + "?tab=myorderlist");
        builder.addSingleWeexPage(MY_ORDER_LIST_DAILY, TAKING_ENTRY_URL + "?tab=myorderlist");
        builder.addSingleWeexPage(MY_ORDER_LIST_PRERELEASE, TAKING_ENTRY_URL + "?tab=myorderlist");
        builder.addSingleWeexPage(TAKING_ORDER_UNCOMPLETED_LIST, TAKING_ENTRY_URL + "?tab=myorderlist&page=uncompleted");
        builder.addSingleWeexPage(TAKING_ORDER_UNCOMPLETED_LIST_PRERELEASE, TAKING_ENTRY_URL + "?tab=myorderlist&page=uncompleted");
        builder.addSingleWeexPage(TAKING_ORDER_UNCOMPLETED_LIST_DAILY, TAKING_ENTRY_URL + "?tab=myorderlist&page=uncompleted");
        builder.addSingleWeexPage(TAKING_ORDER_COMPLETED_LIST, TAKING_ENTRY_URL + "?tab=myorderlist&page=completed");
        builder.addSingleWeexPage(TAKING_ORDER_COMPLETED_LIST_DAILY, TAKING_ENTRY_URL + "?tab=myorderlist&page=completed");
        builder.addSingleWeexPage(TAKING_ORDER_COMPLETED_LIST_PRERELEASE, TAKING_ENTRY_URL + "?tab=myorderlist&page=completed");

        // All three variants load the same production script, so switching environment does not
        // change this page.
        builder.addWeexPage(WALLET_DELIVERY_DETAIL, "https://cn.alicdn.com/courier-products/courier-sdk/2.2.0/profile/wallet/value-added-service-detail.js");
        builder.addWeexPage(WALLET_DELIVERY_DETAIL_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/2.2.0/profile/wallet/value-added-service-detail.js");
        builder.addWeexPage(WALLET_DELIVERY_DETAIL_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/2.2.0/profile/wallet/value-added-service-detail.js");
        builder.addPage(DELIVERY_HOME, "cp://deliveryorderlist");
        builder.addPage(DELIVERY_MAP, "cp://deliverymap");
        // The __webview_options__ value is percent-encoded, with %3d standing for "=" and %26 for
        // "&". Several flags such as canPullDown=NO therefore travel as one query parameter to the
        // web container.
        builder.addH5Page(WALLET_RULE, "https://h5.m.taobao.com/guoguoact/walletrule.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES");
        builder.addWeexPage(WALLET_BILL, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/wallet/wallet-bill.js");
        builder.addWeexPage(WALLET_BILL_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/wallet/wallet-bill.js");
        builder.addWeexPage(WALLET_BILL_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/wallet/wallet-bill.js");
        // Statistics pages are among the few H5 routes with a separate host per environment.
        // getMoneyStatisticPage() chooses the key at run time.
        builder.addH5Page(WALLET_MONTH_STATISTIC_PRERELEASE, "http://h5.wapa.taobao.com/guoguo/app-courier-delivery/statistics.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO");

        builder.addH5Page(WALLET_MONTH_STATISTIC_DAILY, "http://h5.waptest.taobao.com/guoguo/app-courier-delivery/statistics.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO");

        builder.addH5Page(WALLET_MONTH_STATISTIC, "https://h5.m.taobao.com/guoguo/app-courier-delivery/statistics.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO");
        builder.addH5Page(H5_TEST, "http://h5.waptest.taobao.com/guoguo/postman-hybrid/index.html#%E5%AE%B9%E5%99%A8");
        builder.addPage(WEEX_DEBUG, "cp://weexdebug");

        // order detail
        builder.addWeexPage(TAKING_ORDER_DETAIL, "https://cn.alicdn.com/courier-products/courier-orderdetail/5.4.01031111/order-details.js");
        builder.addWeexPage(TAKING_ORDER_DETAIL_DAILY, "https://cn.alicdn.com/courier-products/courier-orderdetail/5.4.01031111/order-details.js");
        builder.addWeexPage(TAKING_ORDER_DETAIL_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-orderdetail/5.4.01031111/order-details.js");
        builder.addPage(DELIVERY_ORDER_DETAIL, "cp://deliveryorderdetail");

        // taking cabinet
        builder.addWeexPage(MESSAGE_BOX, "https://g.alicdn.com/mcn/app-cabinet-weex/1.0.0/weex/message-box.js");
        builder.addWeexPage(MESSAGE_LIST, "https://g.alicdn.com/mcn/app-cabinet-weex/1.0.0/weex/message-list.js");
        builder.addPage(DELIVERY_LOCKER_DETAIL, "cp://locker.detail");

        builder.addWeexPage(TAKING_CABINET_REJECT, "https://cn.alicdn.com/courier-products/courier-orderdetail/1.2.5/taking-reason.js");
        builder.addH5Page(TAKING_CABINET_SEND, "https://page.milavan.com/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO");
        builder.addH5Page(TAKING_CABINET_SEND_PRERELEASE, "http://page-pre.milavan-inc.com/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO");
        builder.addH5Page(TAKING_CABINET_SEND_DAILY, "http://page-daily.milavan-inc.com/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO");

        builder.addPage(DELIVERY_LOCKER_LIST, "cp://deliverycabinet");
        builder.addWeexPage(TAKING_SENDER_DETAIL, "https://cn.alicdn.com/courier-products/courier-sdk/5.9.01241640/taking-order/collect-order/sender-order.js");
        builder.addWeexPage(TAKING_SENDER_DETAIL_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/collect-order/sender-order.js");
        builder.addWeexPage(TAKING_SENDER_DETAIL_PRERELEASE, "http://assets-pre.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/collect-order/sender-order.js");

        builder.addH5Page(TAKING_ORDER_REARRANGE, "https://page.milavan.com/courier-sites/courier-cabinet/rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(TAKING_ORDER_REARRANGE_PRERELEASE, "http://page-pre.milavan-inc.com/courier-sites/courier-cabinet/rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(TAKING_ORDER_REARRANGE_DAILY, "http://page-daily.milavan-inc.com/courier-sites/courier-cabinet/rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");

        builder.addH5Page(TAKING_ORDER_MODIFY, "https://page.milavan.com/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(TAKING_ORDER_MODIFY_PRERELEASE, "http://page-pre.milavan-inc.com/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(TAKING_ORDER_MODIFY_DAILY, "http://page-daily.milavan-inc.com/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");

        builder.addWeexPage(TAKING_BILL_EDIT_WEIGHT, "https://cn.alicdn.com/courier-products/courier-sdk/5.8.2/taking-order/order-fee/order-fee-edit-weight.js");
        builder.addWeexPage(TAKING_BILL_EDIT_WEIGHT_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.8.2/taking-order/order-fee/order-fee-edit-weight.js");
        builder.addWeexPage(TAKING_BILL_EDIT_WEIGHT_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.8.2/taking-order/order-fee/order-fee-edit-weight.js");

        // The production variant is pinned to "2.2.13" instead of the version field. Its daily and
        // pre-release variants follow dailyVersion through the daily helper.
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE, getWeexUrlByVersion("2.2.13", "taking-order/order-fee/order-fee-edit-insured.js"));
        // The pre-release key on the next line goes through the same daily helper, so both
        // non-production keys resolve to the same daily-host URL.
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js"));
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js"));

        builder.addWeexPage(TAKING_BILL_DETAIL, "https://cn.alicdn.com/courier-products/courier-sdk/2.7.0/taking-order/order-fee/order-fee-detail.js");
        builder.addWeexPage(TAKING_BILL_DETAIL_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/2.7.0/taking-order/order-fee/order-fee-detail.js");
        builder.addWeexPage(TAKING_BILL_DETAIL_PREREPEASE, "https://cn.alicdn.com/courier-products/courier-sdk/2.7.0/taking-order/order-fee/order-fee-detail.js");

        builder.addWeexPage(NORMAL_WEBVIEW, "https://cn.alicdn.com/courier-products/courier-taking-order/1.0.0/common/webview_sandbox.js");
        //settings
        builder.addPage(TAKING_PROFILE_SETTINGS_NATIVE, "cp://settings");

        builder.addH5Page(TAKING_PROFILE_GUIDE, "https://page.milavan.com/courier-sites/courier-helper-pages/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(TAKING_PROFILE_GUIDE_DAILY, "http://page-daily.milavan-inc.com/courier-sites/courier-helper-pages/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(TAKING_PROFILE_GUIDE_PRERELEASE, "http://page-pre.milavan-inc.com/courier-sites/courier-helper-pages/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");

        builder.addWeexPage(PERSONAL_CENTER, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/person-center/person-center.js");
        builder.addWeexPage(PERSONAL_CENTER_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/person-center/person-center.js");
        builder.addWeexPage(PERSONAL_CENTER_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/person-center/person-center.js");

        builder.addWeexPage(PERSONAL_INFO, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/personal/taking-personal-page.js");
        builder.addWeexPage(PERSONAL_INFO_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/personal/taking-personal-page.js");
        builder.addWeexPage(PERSONAL_INFO_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/profile/personal/taking-personal-page.js");

        // Follows the version field, so changing that field moves this page, MOBILE_CHANGE,
        // PUNISH_DETAIL, TAKING_BEGINNER_GUIDE, PSEUDO and UT_TEST together.
        builder.addWeexPage(TAKING_SCAN_VIEW, getWeexUrlByVersion(version, "taking-order/order-fee/order-scan-tracking-no.js"));
        builder.addWeexPage(TAKING_SCAN_VIEW_DAILY, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-scan-tracking-no.js"));
        builder.addWeexPage(TAKING_SCAN_VIEW_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-scan-tracking-no.js"));

        builder.addWeexPage(TAKING_SEND_MAILNO, "https://cn.alicdn.com/courier-products/courier-sdk/5.8.0/taking-order/submit-mail-number/submit-mail-number.js");
        builder.addWeexPage(TAKING_SEND_MAILNO_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.8.0/taking-order/submit-mail-number/submit-mail-number.js");
        builder.addWeexPage(TAKING_SEND_MAILNO_PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.8.0/taking-order/submit-mail-number/submit-mail-number.js");
        builder.addH5Page(SERVICE_SCORE_DETAIL, "https://h5.m.taobao.com/guoguo/courier-services-judgement/accounts.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(SERVICE_SCORE_DETAIL_PRERELEASE, "http://h5.wapa.taobao.com/guoguo/courier-services-judgement/accounts.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addH5Page(SERVICE_SCORE_DETAIL_DAILY, "http://h5.waptest.taobao.com/guoguo/courier-services-judgement/accounts.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");

        builder.addH5Page(TAKING_PUNISH_ROLE, "https://h5.m.taobao.com/guoguo/courier-help-center/courier-pub.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES");
        builder.addH5Page(TAKING_PUNISH_ROLE_PRERELEASE, "https://wapa.taobao.com/guoguo/courier-help-center/courier-pub.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES");
        builder.addH5Page(RECENT_ACTIVITIES, "https://h5.m.taobao.com/guoguoact/courier-services/activities.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        builder.addWeexPage(TAKING_RANK, "https://g.alicdn.com/mcn/app-courier-weex/1.1.0/profile/taking-rank.js");

        builder.addPage(DEVICE_CHECK, "cp://device.check");

        // Example: with version "2.2.10" this yields the production Weex prefix followed by
        // "2.2.10/profile/change-mobile/change-mobile.js".
        builder.addWeexPage(MOBILE_CHANGE, getWeexUrlByVersion(version, "profile/change-mobile/change-mobile.js"));
        builder.addWeexPage(MOBILE_CHANGE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js"));
        builder.addWeexPage(MOBILE_CHANGE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js"));
        builder.addPage(MOBILE_BIND, "cp://mobile.bind");
        builder.addPage(ALIPAY_BIND, "cp://alipay.bind");
        builder.addPage(DELIVERY_SMS_TEMPLATE, "cp://smstemplate");
        builder.addPage(DELIVERY_SMS_TEMPLATE_MANAGER, "cp://smstemplateeditmode");
        builder.addPage(DELIVERY_EDIT_SMS_TEMPLATE, "cp://editsmstemplate");
        builder.addPage(DELIVERY_SMS_SEND_RECORD, "cp://sendrecord");

        builder.addWeexPage(PUNISH_DETAIL, getWeexUrlByVersion(version, "profile/punish/punish-list.js"));
        builder.addWeexPage(PUNISH_DETAIL_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js"));
        builder.addWeexPage(PUNISH_DETAIL_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js"));

        builder.addWeexPage(TAKING_BEGINNER_GUIDE, getWeexUrlByVersion(version, "profile/guide/taking-guide.js"));
        builder.addWeexPage(TAKING_BEGINNER_GUIDE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js"));
        builder.addWeexPage(TAKING_BEGINNER_GUIDE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js"));

        builder.addH5Page(USER_PROTOCOL, "https://h5.m.taobao.com/guoguoact/protocol.html");

        builder.addH5Page(DELIVERY_FEED_BACK, "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidDelivery");
        builder.addH5Page(NEW_DELIVERY_FEED_BACK, "https://feedback.taobao.com/h5/m/feedbacks?productId=1082");

        builder.addWeexPage(TAKING_CANCEL_ORDER, "https://cn.alicdn.com/courier-products/courier-sdk/5.9.01241640/taking-order/cancel-order/cancel-order.js");
        builder.addWeexPage(TAKING_CANCEL_ORDER_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/cancel-order/cancel-order.js");
        builder.addWeexPage(TAKING_CANCEL_ORDER_PRERELEASE, "http://assets-pre.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/cancel-order/cancel-order.js");
        builder.addWeexPage(PSEUDO, getWeexUrlByVersion(version, "demo/pseudoDemo.js"));
        builder.addWeexPage(UT_TEST, getWeexUrlByVersion(version, "demo/ut-test.js"));

        // The fragment #/index after the query selects the app's start view inside the page. The
        // settings keys registered further down use the same page without it.
        builder.addH5Page(TAKING_DISPATCH_AREA_SETTING, "https://h5.m.taobao.com/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index");
        builder.addH5Page(TAKING_DISPATCH_AREA_SETTING_PRERELEASE, "http://wapp.wapa.taobao.com/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index");
        builder.addH5Page(TAKING_DISPATCH_AREA_SETTING_DAILY, "http://h5.waptest.taobao.com/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index");

        builder.addWeexPage(SOP_ORDER_DETAIL, getWeexUrlByVersion("2.2.13", "sop/order-sop-detail.js"));
        builder.addWeexPage(SOP_ORDER_DETAIL_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-detail.js"));
        builder.addWeexPage(SOP_ORDER_DETAIL_DAILY, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-detail.js"));
        builder.addWeexPage(SOP_ORDER_LIST, "https://g.alicdn.com/mcn/app-courier-weex/2.2.13/sop/order-sop-list.js");
        builder.addWeexPage(SOP_ORDER_LIST_DAILY, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-list.js"));
        builder.addWeexPage(SOP_ORDER_LIST_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-list.js"));

        builder.addH5Page(TAKING_PROFILE_SETTINGS_H5, "https://h5.m.taobao.com/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES");
        builder.addH5Page(TAKING_PROFILE_SETTINGS_H5_PRERELEASE, "http://wapp.wapa.taobao.com/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES");
        builder.addH5Page(TAKING_PROFILE_SETTINGS_H5_DAILY, "http://h5.waptest.taobao.com/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES");

        //h5 for sop rule
        builder.addH5Page(SOP_ORDER_RULE_H5, "https://h5.m.taobao.com/guoguoact/ruiheng-subsidy30.html?spm=0.0.0.0.PV3cqS");
        builder.addH5Page(SOP_ORDER_RULE_H5_PRERELEASE, "https://h5.m.taobao.com/guoguoact/ruiheng-subsidy30.html?spm=0.0.0.0.PV3cqS");
        builder.addH5Page(SOP_ORDER_RULE_H5_DAILY, "https://h5.m.taobao.com/guoguoact/ruiheng-subsidy30.html?spm=0.0.0.0.PV3cqS");


        // The softInput=resize query travels with the script URL. All three voice input variants
        // are identical.
        builder.addWeexPage(VOICE_INPUT, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/bluetooth/voice-edit-info.js?softInput=resize");
        builder.addWeexPage(VOICE_INPUT_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/bluetooth/voice-edit-info.js?softInput=resize");
        builder.addWeexPage(VOICE_INPUT_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/bluetooth/voice-edit-info.js?softInput=resize");

        //ble:
        builder.addWeexPage(TAKING_PREVIEW_WAYBILL, "https://cn.alicdn.com/courier-products/courier-sdk/2.8.9/taking-order/submit-mail-number/ble-print-waybill.js");
        builder.addWeexPage(TAKING_PREVIEW_WAYBILL_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.8.9/taking-order/submit-mail-number/ble-print-waybill.js");
        builder.addWeexPage(TAKING_PREVIEW_WAYBILL_PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.8.9/taking-order/submit-mail-number/ble-print-waybill.js");

        builder.addWeexPage(TAKING_SELECT_PRINTER, "https://cn.alicdn.com/courier-products/courier-sdk/2.5.2/taking-order/bluetooth/bluetooth-devices-list.js");
        builder.addWeexPage(TAKING_SELECT_PRINTER_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.5.2/taking-order/bluetooth/bluetooth-devices-list.js");
        builder.addWeexPage(TAKING_SELECT_PRINTER_PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.5.2/taking-order/bluetooth/bluetooth-devices-list.js");
        // Pinned to the literal "2.2.10" rather than the version field, so changing version does
        // not move this page even though the two values currently match.
        builder.addWeexPage(TAKING_SELECT_CP, getWeexUrlByVersion("2.2.10", "taking-order/bluetooth/cp-select-list.js"));
        // Written out by hand but equal to getWeexUrlByVersionDaily(dailyVersion,
        // "taking-order/bluetooth/cp-select-list.js"). It follows dailyVersion the same way the
        // helper-built routes do.
        builder.addWeexPage(TAKING_SELECT_CP_DAILY, "http://g-assets.daily.taobao.net/mcn/app-courier-weex/" + dailyVersion + "/taking-order/bluetooth/cp-select-list.js");
        builder.addWeexPage(TAKING_SELECT_CP_PRERELEASE, "http://g-assets.daily.taobao.net/mcn/app-courier-weex/" + dailyVersion + "/taking-order/bluetooth/cp-select-list.js");
        builder.addWeexPage(TAKING_PRINT_MAILNO, "https://cn.alicdn.com/courier-products/courier-sdk/2.5.2/taking-order/bluetooth/print-mailno.js");
        builder.addWeexPage(TAKING_PRINT_MAILNO_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.5.2/taking-order/bluetooth/print-mailno.js");
        builder.addWeexPage(TAKING_PRINT_MAILNO_PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.5.2/taking-order/bluetooth/print-mailno.js");

        // Entries go into a HashMap, so registering the pre-release variant before production has
        // no effect on lookup or iteration order.
        builder.addWeexPage(BIND_DELIVER_MANAGER__PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.5.2/profile/deliver-manager/bind-deliver-manager.js");
        builder.addWeexPage(BIND_DELIVER_MANAGER__DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/2.5.2/profile/deliver-manager/bind-deliver-manager.js");
        builder.addWeexPage(BIND_DELIVER_MANAGER, "https://cn.alicdn.com/courier-products/courier-sdk/2.5.2/profile/deliver-manager/bind-deliver-manager.js");

        //银泰报纸
        builder.addWeexPage(TAKING_YINTAI_SIGN, "https://cn.alicdn.com/courier-products/courier-sdk/5.8.0/taking-order/yintai-order/yintai-sign-order.js");
        builder.addWeexPage(TAKING_YINTAI_SIGN_PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.8.0/taking-order/yintai-order/yintai-sign-order.js");
        builder.addWeexPage(TAKING_YINTAI_SIGN_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.8.0/taking-order/yintai-order/yintai-sign-order.js");
        builder.addWeexPage(TAKING_YINTAI_REJECT, "https://cn.alicdn.com/courier-products/courier-sdk/5.8.0/taking-order/yintai-order/yintai-reject-order.js");
        builder.addWeexPage(TAKING_YINTAI_REJECT_PRERELEASE, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.8.0/taking-order/yintai-order/yintai-reject-order.js");
        builder.addWeexPage(TAKING_YINTAI_REJECT_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.8.0/taking-order/yintai-order/yintai-reject-order.js");
        builder.addWeexPage(TAKING_YINTAI_SEND, "https://cn.alicdn.com/courier-products/courier-sdk/5.9.01241640/taking-order/collect-order/yintai-sender-order.js");
        builder.addWeexPage(TAKING_YINTAI_SEND_PRERELEASE, "http://assets-pre.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/collect-order/yintai-sender-order.js");
        builder.addWeexPage(TAKING_YINTAI_SEND_DAILY, "http://assets-daily.milavan-inc.com/courier-products/courier-sdk/5.9.01241640/taking-order/collect-order/yintai-sender-order.js");

        builder.addWeexPage(TAKING_ORDER_MAIL_INSPECT, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/collect-order/mail-inspect.js");
        builder.addWeexPage(TAKING_ORDER_MAIL_INSPECT_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/collect-order/mail-inspect.js");
        builder.addWeexPage(TAKING_ORDER_MAIL_INSPECT_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/collect-order/mail-inspect.js");

        builder.addWeexPage(TAKING_ORDER_INSPECT_IMG, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/collect-order/inspect-img-view.js");
        builder.addWeexPage(TAKING_ORDER_INSPECT_IMG_DAILY, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/collect-order/inspect-img-view.js");
        builder.addWeexPage(TAKING_ORDER_INSPECT_IMG_PRERELEASE, "https://cn.alicdn.com/courier-products/courier-sdk/5.7.12262010/taking-order/collect-order/inspect-img-view.js");

        // Only a production key exists for this page, so every environment resolves BIND_STATION
        // to the same script.
        builder.addWeexPage(BIND_STATION, "https://cn.alicdn.com/courier-products/courier-sdk/2.8.7/profile/deliver-manager/bind-station.js");
    }

    /**
     * Daily is checked first, then pre-online, and production is the fallback. If the environment
     * reports both daily and pre-online, the daily key wins. The environment is read on every
     * call, so the result tracks a runtime switch.
     */
    public static String getTakingCabinetSendPage() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? TAKING_CABINET_SEND_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? TAKING_CABINET_SEND_PRERELEASE : TAKING_CABINET_SEND;
    }

    /**
     * Same three-way choice for the statistics page. Each variant has its own host, so unlike many
     * routes the choice here changes which page loads.
     */
    public static String getMoneyStatisticPage() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? WALLET_MONTH_STATISTIC_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? WALLET_MONTH_STATISTIC_PRERELEASE : WALLET_MONTH_STATISTIC;
    }

    /**
     * Returns a key, not a URL. Callers look it up in the route table, so the result is only
     * useful after init() has registered the three variants.
     */
    public static String getTakingModifyTimePage() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? TAKING_ORDER_MODIFY_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? TAKING_ORDER_MODIFY_PRERELEASE : TAKING_ORDER_MODIFY;
    }

    /**
     * Production is the fallback whenever neither isDaily() nor isPreOnline() is true, including
     * any environment this chain does not name.
     */
    public static String serviceScoreDetail() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? SERVICE_SCORE_DETAIL_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? SERVICE_SCORE_DETAIL_PRERELEASE : SERVICE_SCORE_DETAIL;
    }

    /**
     * Chooses among the three dispatch-area keys. Each maps to a different host, all with the same
     * #/index fragment.
     */
    public static String getTakingDispatchAreaSettingPage() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? TAKING_DISPATCH_AREA_SETTING_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? TAKING_DISPATCH_AREA_SETTING_PRERELEASE : TAKING_DISPATCH_AREA_SETTING;
    }

    /**
     * Only the H5 settings keys are considered. The native settings key is never returned from
     * here.
     */
    public static String getH5Setting() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? TAKING_PROFILE_SETTINGS_H5_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? TAKING_PROFILE_SETTINGS_H5_PRERELEASE : TAKING_PROFILE_SETTINGS_H5;
    }

    /**
     * Same daily, then pre-online, then production order as the other selectors. Any new
     * environment flag would need a new branch in each of these methods.
     */
    public static String getTakingRearrangePage() {
        return CourierSDK.instance().getSdkEnv().isDaily() ? TAKING_ORDER_REARRANGE_DAILY :
                CourierSDK.instance().getSdkEnv().isPreOnline() ? TAKING_ORDER_REARRANGE_PRERELEASE : TAKING_ORDER_REARRANGE;
    }

    /**
     * Plain concatenation of the production Weex prefix, version, "/" and pagePath, with no
     * checks. A pagePath that starts with "/" yields a double slash, and a null version becomes
     * the text "null" in the URL.
     */
    public static String getWeexUrlByVersion(String version, String pagePath) {
        return "https://g.alicdn.com/mcn/app-courier-weex/" + version + "/" + pagePath;
    }

    /**
     * Same shape as getWeexUrlByVersion but on the daily asset host over plain http. In this
     * class, both the daily and the pre-release keys use it.
     */
    public static String getWeexUrlByVersionDaily(String version, String pagePath) {
        return "http://g-assets.daily.taobao.net/mcn/app-courier-weex/" + version + "/" + pagePath;
    }

    /**
     * Returns the live, writable map that every register fills. Writes made here are seen at once
     * by targetMap() readers but are erased by the next init(), because registerRoutes() starts
     * with clear().
     */
    public static Map<String, Target> getRawTargetMap() {
        return targetsMap;
    }
}
