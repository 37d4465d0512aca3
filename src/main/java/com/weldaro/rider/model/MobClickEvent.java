/*
 * Gathers the string keys for tracking points in the rider app, with one public static final
 * String constant per key, grouped by screen or feature. The groups cover the sidebar, home page,
 * order list and order detail, personal center, authentication, settings, scanning, wallet,
 * working area and the order-taking lists. The class declares no other fields and no methods, so
 * it holds no mutable state and needs no call order. Each constant is a compile-time constant
 * String, so javac copies its value into every class that reads it, and a changed value reaches a
 * caller only after that caller is recompiled.
 */
package com.weldaro.rider.model;

/**
 * Every member is static, so callers read the keys as MobClickEvent.NAME and need no instance. An
 * object made through the implicit constructor carries no state of its own.
 */
public class MobClickEvent {
    /**
     * Most values are the constant's name in lower case, so a key seen in recorded data can
     * usually be traced back by upper-casing it and searching the source. Several constants break
     * that pattern, and the clearest cases are noted where they occur.
     */
    public static final String START_NOVICE_GUIDANCE = "start_novice_guidance";
    public static final String NEW_OR_OLD_USER = "new_or_old_user";

    //侧边栏的埋点数据
    public static final String SIDEBAR_UNFOLD = "sidebar_unfold";
    /**
     * SIDEBAR_FOLD and SIDEBAR_UNFOLD are two separate keys, one for each direction of the sidebar
     * toggle, rather than one key carrying a state. Counting how often the sidebar was used
     * therefore needs both keys.
     */
    public static final String SIDEBAR_FOLD = "sidebar_fold";
    /**
     * SIDEBAR_WORK and SIDEBAR_REST are likewise split into two keys, one for each entry, so each
     * tap is recorded under exactly one of them.
     */
    public static final String SIDEBAR_WORK = "sidebar_work";
    public static final String SIDEBAR_REST = "sidebar_rest";
    public static final String SIDEBAR_HISTORY_ORDER = "sidebar_history_order";
    public static final String SIDEBAR_RIDER_STORE = "sidebar_rider_store";
    public static final String SIDEBAR_PERSONAL_CENTER = "sidebar_personal_center";
    public static final String SIDEBAR_TRAINING = "sidebar_training";
    public static final String SIDEBAR_HELP_CENTER = "sidebar_help_center";
    public static final String SIDEBAR_SETTINGS = "sidebar_settings";
    public static final String SIDEBAR_MAKE_MONEY = "sidebar_make_money";
    public static final String SIDEBAR_TASK_CENTER = "sidebar_task_center";

    public static final String SIDEBAR_MAP = "sidebar_map";
    public static final String SIDEBAR_ACCOUNT = "sidebar_account";
    /**
     * The value does not follow the constant's name. A search of event data for the name's
     * lower-case form finds nothing, so search by the literal string.
     */
    public static final String SIDEBAR_MILAVAN_ENTER="sidebar_cainao";
    public static final String SIDEBAR_TAKEORDER_SETTINGS="sidebar_takeorder_settings";
    public static final String SIDEBAR_SCAN_PICK_UP="sidebar_scan_pick_up";
    public static final String SIDEBAR_EXPRESS_DISTRIBUTE="sidebar_express_distribute";
    public static final String SIDEBAR_STATION_ENTER="sidebar_station_enter";
    /**
     * SIDEBAR_STATION_ENTER and SIDEBAR_STATION_CLICK share the sidebar_station_ prefix but are
     * different keys, so a prefix filter on sidebar_station_ counts both of them together.
     */
    public static final String SIDEBAR_STATION_CLICK="sidebar_station_click";

    /**
     * The account keys carry an account_ prefix, but APPLY_WITHDRAW in the same group does not. A
     * filter on account_ therefore misses the withdrawal key.
     */
    public static final String ACCOUNT_NEED_KNOW="account_need_know";
    public static final String ACCOUNT_DETAILS="account_details";
    public static final String ACCOUNT_CENTER="account_center";
    public static final String APPLY_WITHDRAW = "apply_withdraw";

    public static final String HOME_REFRESH = "home_refresh";
    /**
     * Its value begins with HOME_REFRESH's value. The two are still different strings, so a filter
     * that matches keys by prefix, instead of comparing whole strings, would count
     * home_refresh_hold_on under home_refresh as well.
     */
    public static final String HOME_REFRESH_HOLD_ON = "home_refresh_hold_on";
    public static final String HOME_MESSAGE_CENTER = "home_message_center";


    //dwdrider_message_center_tips：收到新公告后，首页小贴士显示。 埋点：dwdrider_message_center_tips
    //dwdrider_message_center_tips_off_click：用户点击公告小贴士的关闭按钮。 埋点：dwdrider_message_center_tips_off_click
    //dwdrider_message_center_tips_click：用户点击了公告小贴士。 埋点：dwdrider_message_center_tips_click
    //banner上面的新公告显示
    public static final String NEW_ANNOUNCEMENT_BUBBLE_SHOW = "dwdrider_message_center_tips";
    /**
     * The three announcement-bubble values share a dwdrider_message_center_tips stem that the
     * constant names lack. The word CLOSED in the name corresponds to off_click in the value, so
     * trace these by the literal strings rather than by the names.
     */
    public static final String NEW_ANNOUNCEMENT_BUBBLE_CLICK = "dwdrider_message_center_tips_click";
    public static final String NEW_ANNOUNCEMENT_BUBBLE_CLOSED = "dwdrider_message_center_tips_off_click";
    public static final String TRADE_LIST = "trade_list";
    public static final String HISTORY_TRADE = "history_trade";
    public static final String EVALUATE_ORDER_ALERT = "evaluate_order_alert";
    public static final String EVALUATE_SHOP = "evaluate_shop";
    public static final String TODAY_INCOME_TO_ACCOUNT = "today_income_to_account";
    public static final String TOTAL_SOP_COUNT = "total_sop_count"; //进入看过SOP的页面的总人数
    public static final String DISPLAY_SOP_DIALOG_COUNT = "display_sop_dialog_count"; //SOP弹窗显示
    public static final String CLICK_SOP_DIALOG = "click_sop_dialog"; //SOP弹窗点击
    public static final String CLOSE_SOP_DIALOG = "close_sop_dialog"; //关闭SOP弹窗


    /**
     * Most order-list keys begin with order_list_. The rob_order keys further down belong to a
     * separate list and do not share that prefix.
     */
    public static final String ORDER_LIST_START_WORKING = "order_list_start_working";
    public static final String ORDER_LIST_SORT_BY_SHOP = "order_list_sort_by_shop";
    public static final String ORDER_LIST_SORT_BY_TIME = "ordre_list_sort_by_time";
    public static final String ORDER_LIST_CANNOT_DELIVERY_CLICK = "order_list_cannot_delivery_click";
    public static final String ORDER_LIST_CANNOT_DELIVERY_CANCEL_ORDER_CLICK = "order_list_cannot_delivery_cancel_order_click";
    /**
     * A delivery outcome from the order list uses two keys, one for success and one for failure,
     * rather than one key with a result. A success rate from these keys is therefore success /
     * (success + fail), and both counts are needed.
     */
    public static final String ORDER_LIST_DELIVERY_SUCCESS = "order_list_delivery_success";
    public static final String ORDER_LIST_DELIVERY_FAIL = "order_list_delivery_fail";
    public static final String ORDER_LIST_ORDER_LABEL_CLICK = "order_list_order_label_click";
    /**
     * Leaving the shop follows the same split as delivery. For example, 18 records of
     * order_list_leave_shop_success and 2 of order_list_leave_shop_fail give a rate of 18 / 20 =
     * 90 percent.
     */
    public static final String ORDER_LIST_LEAVE_SHOP_SUCCESS = "order_list_leave_shop_success";
    public static final String ORDER_LIST_LEAVE_SHOP_FAIL = "order_list_leave_shop_fail";
    public static final String ORDER_LIST_SEARCH_ORDER = "order_list_search_order";
    public static final String ORDER_LIST_NAVIGATE_FOR_CUSTOMER = "order_list_navigate_for_customer";
    public static final String ORDER_LIST_CALL_CUSTOMER = "order_list_call_customer";
    public static final String ORDER_LIST_NAVIGATE_FOR_SHOP = "order_list_navigate_for_shop";
    public static final String ORDER_LIST_CALL_SHOP = "order_list_call_shop";
    public static final String ORDER_LIST_SHOW_ADDRESS_DETAIL_LAYER = "order_list_show_address_detail_layer";
    public static final String ORDER_LIST_SHOW_TOP_NOTICE = "order_list_show_top_notice";
    public static final String ORDER_LIST_CLICK_TOP_NOTICE = "order_list_click_top_notice";
    public static final String ORDER_LIST_SHOP_LABEL_CLICK = "order_list_shop_label_click";
    public static final String ORDER_LIST_REFRESH = "order_list_refresh";
    /**
     * ROB_ORDER_LIST_ROB_ORDER_WORK's value begins with the value of ROB_ORDER_LIST_ROB_ORDER on
     * the next line. As with the home refresh keys, a prefix match on rob_order_list_rob_order
     * picks up both.
     */
    public static final String ROB_ORDER_LIST_ROB_ORDER_WORK = "rob_order_list_rob_order_work";
    public static final String ROB_ORDER_LIST_ROB_ORDER = "rob_order_list_rob_order";
    public static final String ROB_ORDER_REFRESH = "rob_order_refresh";
    //区分老骑手和新骑手
    public static final String IM_OLD_DRIVER = "Im_old_driver";

    /**
     * The three distance-specific keys below end with this key's value. The general key and each
     * of those three are separate events, and a suffix filter on contact_online_customer_service
     * gathers all four.
     */
    public static final String CONTACT_ONLINE_CUSTOMER_SERVICE = "contact_online_customer_service";

    public static final String ARRIVE_SHOP_DISTANCE_CONTACT_ONLINE_CUSTOMER_SERVICE = "arrive_shop_distance_contact_online_customer_service";
    public static final String ARRIVE_CUSTOMER_DISTANCE_CONTACT_ONLINE_CUSTOMER_SERVICE = "arrive_customer_distance_contact_online_customer_service";
    public static final String LEAVE_SHOP_DISTANCE_CONTACT_ONLINE_CUSTOMER_SERVICE = "leave_shop_distance_contact_online_customer_service";

    /**
     * CUSTOMER_REFUSE_BECAUSE_OF_DISTRIBUTION and CUSTOMER_REFUSE_BECAUSE_OF_CUSTOMER further down
     * begin with this value. All three remain separate keys.
     */
    public static final String CUSTOMER_REFUSE = "customer_refuse";
    public static final String NOT_CONTACT_CUSTOMER = "not_contact_customer";

    public static final String VIEW_EVALUATION = "view_evaluation";

    public static final String ORDER_DETAIL_HAVE_QUESTION_CLICK = "order_detail_have_question_click";
    public static final String ORDER_DETAIL_SHOW_TICKET_CLICK = "order_detail_show_ticket_click";
    public static final String ORDER_DETAIL_DELIVERY_TROUBLE_CLICK = "order_detail_delivery_trouble_click";
    /**
     * The two delivery-trouble keys here carry the same order_detail_delivery_trouble_ stem as the
     * entry key above, each with its own option appended. DELIVERY_TROUBLE_CANCEL_ORDER below
     * follows the same pattern.
     */
    public static final String ORDER_DETAIL_DELIVERY_TROUBLE_REFUSE = "order_detail_delivery_trouble_refuse";
    public static final String ORDER_DETAIL_DELIVERY_TROUBLE_CANNOT_CONNECT = "order_detail_delivery_trouble_cannot_connect";

    public static final String ORDER_DETAIL_COMPLAINT_CLICK = "order_detail_complaint_click";
    public static final String ORDER_DETAIL_DELIVERY_TROUBLE_CANCEL_ORDER = "order_detail_delivery_trouble_cancel_order";
    public static final String ORDER_DETAIL_CALL_CUSTOMER = "order_detail_call_customer";

    public static final String ORDER_DETAIL_CALL_SHOP = "order_detail_call_shop";

    /**
     * ORDER_DETAIL_DELIVERY_SUCCESS and ORDER_DETAIL_DELIVERY_FAIL mirror the order-list outcome
     * pair above. They differ only in the order_detail_ prefix, so a delivery total across both
     * screens needs all four keys.
     */
    public static final String ORDER_DETAIL_DELIVERY_SUCCESS = "order_detail_delivery_success";

    public static final String ORDER_DETAIL_DELIVERY_FAIL = "order_detail_delivery_fail";
    public static final String ORDER_DETAIL_INCOME_ILLUSTRATION = "order_detail_income_illustration";
    public static final String ORDER_DETAIL_LABEL_ILLUSTRATION = "order_detail_label_illustration";
    public static final String ORDER_DETAIL_TAKE_ORDER = "order_detail_take_order";
    public static final String ORDER_DETAIL_GOODS_DETAIL = "order_detail_goods_detail";
    public static final String ORDER_DETAIL_MODIFY_ORDER_INFO = "order_detail_modify_order_info";
    public static final String ORDER_DETAIL_EXPECTED_INCOME_FOLD = "order_detail_expected_income_fold";

    /**
     * The last word of the value differs from the last word of the constant name, so search for
     * this key in event data by its literal string.
     */
    public static final String EXPRESS_SOP_PICTURE_CLICK = "express_sop_picture_clicks";

    /**
     * The privilege-screen keys share the my_privilege_ prefix. Each value ends with the control
     * or topic that the name also ends with.
     */
    public static final String MY_PRIVILEGE_TRAINING_TASK_TRAINING="my_privilege_training_task_training";
    public static final String MY_PRIVILEGE_EQUIPMENT_TASK_BUY="my_privilege_equipment_task_buy";
    public static final String MY_PRIVILEGE_ICON_GRADE_ILLUSTRATION="my_privilege_icon_grade_illustration";
    public static final String MY_PRIVILEGE_GROWTH_VALUE_RECORD="my_privilege_growth_value_record";
    public static final String MY_PRIVILEGE_HOWTO_GRADE_ILLUSTRATION="my_privilege_howto_grade_illustration";
    public static final String MY_PRIVILEGE_SWITCH_GRADE="my_privilege_switch_grade";
    public static final String MY_PRIVILEGE_CORNER_GRADE_ILLUSTRATION="my_privilege_corner_grade_illustration";

    public static final String PERSON_INFO_TODAY_INCOME = "person_info_today_income";
    public static final String INCOME_EXPENDITURE = "income_expenditure";
    public static final String MONTH_PAY = "month_pay";
    public static final String MONTH_INCOME = "month_income";
    public static final String MONTH_INCOME_SHARE = "month_income_share";


    /**
     * There is one upload key for each document type. Adding a document type means adding a
     * constant, because no key here is built from a variable part.
     */
    public static final String MY_ABILITY_UPLOAD_DRIVERS_LICENSE = "my_ability_upload_drivers_license";
    public static final String MY_ABILITY_UPLOAD_DRIVING_LICENSE = "my_ability_upload_driving_license";
    public static final String MY_ABILITY_UPLOAD_HEALTH_CERTIFICATE = "my_ability_upload_health_certificate";

    /**
     * A navigation attempt is recorded under the success key or under one of two failure keys
     * chosen by cause. For example, 90 successes, 6 config errors and 4 empty config lists make
     * 100 attempts with 10 failures.
     */
    public static final String WEEX_NAV_SUCCESS = "weex_nav_success";
    public static final String WEEX_NAV_ERROR_BY_CONFIG_ERROR = "weex_nav_error_by_config_error";
    public static final String WEEX_NAV_ERROR_BY_CONFIG_LIST_EMPTY = "weex_nav_error_by_config_list_empty";

    public static final String SHARE_SINA = "share_sina";
    public static final String SHARE_WEIXIN = "share_weixin";
    public static final String SHARE_QQ = "share_qq";
    public static final String SHARE_WEIXIN_CIRCLE = "share_weixin_circle";


    /**
     * These two names carry an EVENT_ prefix that their values do not.
     */
    public static final String EVENT_AD_MOBILE_FAILED = "ad_mobile_failed";
    public static final String EVENT_WEEX_DOWNGRADE = "weex_downgrade";

    public static final String AUTH_SUBMIT = "auth_submit";
    public static final String AUTH_NEXT_STEP = "auth_next_step";
    public static final String AUTH_FAIL_REFRESH = "auth_fail_refresh";
    public static final String AUTH_FAIL_SUBMIT = "auth_fail_submit";
    public static final String FACEPP_SDK_FAIL_TO_PHOTO = "facepp_sdk_fail_to_photo";
    public static final String AUTH_BY_MANUAL_IN_START_PAGE = "auth_by_manual_in_start_page";
    /**
     * The extra spaces in this declaration have no effect, and the constant behaves like every
     * other key in the class.
     */
    public static final  String  AUTH_BY_MANUAL_WHILE_ALIYUN_AUTH_FAILED = "auth_by_manual_while_aliyun_auth_failed";
    public static final String START_AUTH_CLICK = "start_auth_click";
    public static final String START_CAR_AUTH_CLICK = "start_car_auth_click";
    public static final String START_DRIVER_AUTH_CLICK = "start_driver_auth_click";
    public static final String START_HEALTH_AUTH_CLICK = "start_health_auth_click";

    /**
     * The four identity keys come from two SDK kinds (detection and OCR) crossed with two failure
     * causes (SDK and license). A new kind or cause needs its own constant, with the same pattern
     * kept in its value.
     */
    public static final String IDENTITY_DETECTION_SDK_FAILED = "identity_detection_sdk_failed";
    public static final String IDENTITY_DETECTION_LICENSE_FAILED = "identity_detection_license_failed";
    public static final String IDENTITY_OCR_SDK_FAILED = "identity_ocr_sdk_failed";
    public static final String IDENTITY_OCR_LICENSE_FAILED = "identity_ocr_license_failed";


    public static final String PERSONAL_ONLINE_TIME = "personal_online_time";
    public static final String PERSONAL_MY_ABILITY = "personal_my_ability";
    public static final String PERSONAL_MAKE_MONEY_INVITE_FRIENDS="personal_make_money_invite_friends";
    public static final String PERSONAL_MY_PRIVILEGE = "personal_my_privilege";
    public static final String PERSONAL_SET_ORDER_CELLING = "personal_set_order_celling";
    public static final String PERSONAL_MY_INTEGRAL = "personal_my_integral";
    public static final String PERSONAL_BUY_EQUIPMENT_CALL_AM = "personal_buy_equipment_call_am";
    public static final String PERSONAL_MONTH_FINISH = "personal_month_finish";
    public static final String PERSONAL_COMPLAINT_CLICK = "personal_complaint_click";
    public static final String PERSONAL_COMPLAINT_SELECT_ORDER = "personal_complaint_select_order";
    public static final String PERSONAL_COMPLAINT_SELECT_REASON_SUBMIT = "personal_complaint_select_reason_submit";
    /**
     * Each complaint target has an entry key and a submit key, and the submit value is always the
     * entry value with _submit appended. For example, personal_complaint_shop_complaint becomes
     * personal_complaint_shop_complaint_submit, and the dwd_staff pair follows the same rule.
     */
    public static final String PERSONAL_COMPLAINT_RIDER_COMPLAINT = "personal_complaint_rider_complaint";
    public static final String PERSONAL_COMPLAINT_RIDER_COMPLAINT_SUBMIT = "personal_complaint_rider_complaint_submit";
    public static final String PERSONAL_COMPLAINT_SHOP_COMPLAINT = "personal_complaint_shop_complaint";
    public static final String PERSONAL_COMPLAINT_SHOP_COMPLAINT_SUBMIT = "personal_complaint_shop_complaint_submit";
    public static final String PERSONAL_COMPLAINT_DWD_STAFF_COMPLAINT = "personal_complaint_dwd_staff_complaint";
    public static final String PERSONAL_COMPLAINT_DWD_STAFF_COMPLAINT_SUBMIT = "personal_complaint_dwd_staff_complaint_submit";
    public static final String PERSONAL_HELP_CALL_CUSTOMER_SERVICE = "personal_help_call_customer_service";

    public static final String PERSONAL_MORE_LOGOUT = "personal_more_logout";
    /**
     * The value keeps upper-case letters, unlike the lower-case keys nearby, and
     * PERSONAL_DWD_MP_SAVE_PICTURE extends it. Matching must respect case.
     */
    public static final String PERSONAL_DWD_MP = "personal_DWD_MP";
    public static final String PERSONAL_DWD_MP_SAVE_PICTURE = "personal_DWD_MP_save_picture";

    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_FAIL = "login_fail";
    public static final String SOCKET_RECONNECT = "socket_reconnect";
    /**
     * Weather changes have one key for each delivery channel, socket or polling, so the total
     * number of weather changes is the sum of the two.
     */
    public static final String WEATHER_CHANGE_SOCKET = "weather_change_socket";
    public static final String WEATHER_CHANGE_POLLING = "weather_change_polling";


    public static final String NOTIFICATION_CLICK = "notification_click";
    public static final String NOTIFICATION_MARK_ALL_READ = "notification_mark_all_read";

    /**
     * The value carries a dwdrider_ prefix and wording that differ from the constant name. Trace
     * it by the literal string.
     */
    public static final String LOGIN_FIND_PHONE_NUMBER = "dwdrider_login_findid_click";
    public static final String LOGIN_GET_AUTH_CODE = "login_get_auth_code";
    public static final String LOGIN_GET_VOICE_AUTH_CODE = "login_get_voice_auth_code";
    /**
     * Each switch from here to the order-grab pair has two keys, ending in _open and _close and
     * named for the state it was switched to. For example, turning vibration off is recorded as
     * vibrate_notify_switch_close.
     */
    public static final String VIBRATE_NOTIFY_SWITCH_OPEN = "vibrate_notify_switch_open";
    public static final String VIBRATE_NOTIFY_SWITCH_CLOSE = "vibrate_notify_switch_close";
    public static final String BACKGROUND_SWITCH_NOTIFY_SWITCH_OPEN = "background_switch_notify_switch_open";
    public static final String BACKGROUND_SWITCH_NOTIFY_SWITCH_CLOSE = "background_switch_notify_switch_close";
    public static final String OVERTIME_NOTIFY_SWITCH_OPEN = "overtime_notify_switch_open";
    public static final String OVERTIME_NOTIFY_SWITCH_CLOSE = "overtime_notify_switch_close";
    public static final String GRAB_ORDER_SWITCH_OPEN = "grab_order_switch_open";
    public static final String GRAB_ORDER_SWITCH_CLOSE = "grab_order_switch_close";

    /**
     * The names say ROBBILL_REMIND, but the values use rob_alert_. The _open and _close pattern
     * above still holds.
     */
    public static final String ROBBILL_REMIND_SWITCH_OPEN = "rob_alert_open";
    public static final String ROBBILL_REMIND_SWITCH_CLOSE = "rob_alert_close";

    public static final String LEAVE_DISPATCH_OPEN = "leave_dispatch_open";
    public static final String LEAVE_DISPATCH_CLOSE = "leave_dispatch_close";

    public static final String REVISE_CELLPHONE_FACE_SUCCESS = "revise_cellphone_face_success";
    public static final String REVISE_CELLPHONE_MANUAL_UPLOAD = "revise_cellphone_manual_upload";
    public static final String REVISE_CELLPHONE_MANUAL_FAIL = "revise_cellphone_manual_fail";

    /**
     * The two history keys record which range was switched to, with one key for each range. This
     * follows the same one-key-per-choice pattern as the switches.
     */
    public static final String HISTORY_ORDERS_SWITCH_60_DAYS = "history_orders_switch_60_days";
    public static final String HISTORY_ORDERS_SWITCH_TODAY = "history_orders_switch_today";
    public static final String OPEN_ROUTE_PLAN = "open_route_plan";

    public static final String APPLY_DEVICE_UNBUNDING = "apply_device_unbunding";
    public static final String DEVICE_BUNDING_ERROR = "device_bunding_error";

    public static final String SETTINGS_AGREEMENT = "settings_agreement";

    public static final String SELF_CHECK_ALERT_START = "self_check_alert_start";
    public static final String SELF_CHECK_FACEPP_FAIL = "self_check_facepp_fail";
    public static final String SELF_CHECK_FACEPP_SUCCESS = "self_check_facepp_success";

    public static final String SHOW_ORDER_DETAIL_INCOME_DETAIL = "show_order_detail_income_detail";
    public static final String SHOW_ORDER_INCOME_RULE = "show_order_income_rule";

    public static final String SHOW_MY_SHOP_LIST = "show_my_shop_list";
    public static final String PUSH_CLICK_VIEW_DETAIL = "push_click_view_detail";

    public static final String ORDER_EDIT_UPLOAD_TICKET = "order_edit_upload_ticket";
    public static final String ORDER_EDIT_REFRESH_TICKET = "order_edit_refresh_ticket";

    public static final String NAVIGATE_LOCATION_CLICK = "navigate_location_click";
    public static final String NAVIGATE_GAODE = "navigate_gaode";
    public static final String NAVIGATE_BAIDU = "navigate_baidu";
    public static final String NAVIGATE_SWITCH_ADDRESS = "navigate_switch_address";

    public static final String SETTINGS_REVISE_CELLPHONE = "settings_revise_cellphone";
    public static final String SETTINGS_CUSTOMER_SERVICE_TELEPHONE = "settings_customer_service_telephone";
    public static final String SETTINGS_REMIND = "settings_remind";


    /**
     * These four scan keys mirror the four EXPRESS_SCAN_ keys below suffix for suffix. Changing a
     * suffix in one set alone would break the one-to-one match between them.
     */
    public static final String MILAVAN_SCAN_TAKE_ORDER = "milavan_scan_take_order";
    public static final String MILAVAN_SCAN_INPUT_TAKE_ORDER = "milavan_scan_input_take_order";
    public static final String MILAVAN_SCAN_ORDER_FLASH_OFF = "milavan_scan_order_flash_off";
    public static final String MILAVAN_SCAN_ORDER_FLASH_ON = "milavan_scan_order_flash_on";

    public static final String EXPRESS_SCAN_TAKE_ORDER = "express_scan_take_order";
    public static final String EXPRESS_SCAN_INPUT_TAKE_ORDER = "express_scan_input_take_order";
    public static final String EXPRESS_SCAN_ORDER_FLASH_OFF = "express_scan_order_flash_off";
    public static final String EXPRESS_SCAN_ORDER_FLASH_ON = "express_scan_order_flash_on";

    /**
     * The order-detail screen uses two keys chosen by the list it was opened from. Total detail
     * opens are the sum of both keys.
     */
    public static final String GOTO_ORDER_DETAIL_FROM_ORDER_LIST = "goto_order_detail_from_order_list";
    public static final String GOTO_ORDER_DETAIL_FROM_ROB_ORDER_LIST = "goto_order_detail_from_rob_order_list";

    public static final String PROMOTION_BUTTON = "promotion_button";

    /**
     * The order-not-going dialog has one key for being shown and one for each of its two buttons.
     * Shown minus grab minus cancel gives the dialogs closed by other means.
     */
    public static final String DIALOG_ORDER_NOT_GOING_SHOW = "dialog_order_not_going_show";

    public static final String DIALOG_ORDER_NOT_GOING_GRAB = "dialog_order_not_going_grab";

    public static final String DIALOG_ORDER_NOT_GOING_CANCEL = "dialog_order_not_going_cancel";

    public static final String RECHARGE = "recharge";
    public static final String BINDING_ALIPAY = "binding_alipay";
    public static final String BINDING_BANK= "binding_bank";
    public static final String BINDING_ALIPAY_OR_BANK= "binding_alipay_or_bank";

    public static final String MY_WALLET_FLOW_CHECK_TRADE_DETAILS = "my_wallet_flow_check_trade_details";
    public static final String MY_WALLET_MY_INTEGRAL = "my_wallet_my_integral";
    public static final String MY_WALLET_RECHARGE_RECORD = "my_wallet_recharge_record";

    public static final String ORDER_SET_BUTTON= "order_set_button";
    public static final String PREDICT_AREA_CLICK= "predict_area_click";

    /**
     * The working-area keys hold one key for each radius direction and one for each way of
     * leaving, cancel or confirm.
     */
    public static final String SET_WORKING_AREA_REDUCE_RADIUS = "set_working_area_reduce_radius";
    public static final String SET_WORKING_AREA_ENLARGE_RADIUS = "set_working_area_enlarge_radius";
    public static final String SET_WORKING_AREA_CANCEL = "set_working_area_cancel";
    public static final String SET_WORKING_AREA_CONFIRM_SUBMIT = "set_working_area_confirm_submit";

    public static final String HEATMAP_LOCATION = "heatmap_location";
    public static final String HEATMAP_SET_WORKING_AREA = "heatmap_set_working_area";

    /**
     * Except for the button key, each CHANCEL_SELECTED_ key names the choice it records.
     */
    public static final String CHANCEL_SELECTED_BUTTON = "chancel_selected_button";
    public static final String CHANCEL_SELECTED_CITYORDER = "chancel_selected_cityorder";
    public static final String CHANCEL_SELECTED_FETCHORDER = "chancel_selected_fetchorder";
    public static final String CHANCEL_SELECTED_TAKEOUTORDER = "chancel_selected_takeoutorder";
    public static final String CHANCEL_SELECTED_ALL = "chancel_selected_all";
    /**
     * The value, like the name, ends with an underscore exactly as written.
     */
    public static final String CHANCEL_SELECTED_NEW_CHANCEL_ = "chancel_selected_new_chancel_";

    public static final String CANCEL_ORDER_REASON_HAVE_QUESTION="cancel_order_reason_have_question";
    public static final String CANCEL_ORDER_REASON_CANCEL_CLICK="cancel_order_reason_cancel_click";
    public static final String CANCEL_ORDER_REASON_VIEW_CANCEL_REGULATION="cancel_order_reason_view_cancel_regulation";
    public static final String CANCEL_ORDER_REASON_WARNING_BOX_CANCEL="cancel_order_reason_warning_box_cancel";
    /**
     * The warning-box keys share a cancel_order_reason_warning_box_ prefix. The value here
     * contains the word cancel as well, so matching must use whole strings to keep it apart from
     * the neighbouring cancel key.
     */
    public static final String CANCEL_ORDER_REASON_WARNING_BOX_NOT_CANCEL="cancel_order_reason_warning_box_not_cancel";
    public static final String CANCEL_ORDER_REASON_WARNING_BOX_VIEW_REGULATION="cancel_order_reason_warning_box_view_regulation";

    /**
     * The four keys here come from two choices: whether the amount equals zero or is more than
     * zero, and whether the confirmation happens now or later. For example, an amount above zero
     * confirmed later maps to money_more_zero_later_ensure.
     */
    public static final String MONEY_EQUALS_ZERO_NOW_ENSURE="money_equals_zero_now_ensure";
    public static final String MONEY_MORE_ZERO_NOW_ENSURE="money_more_zero_now_ensure";
    public static final String MONEY_EQUALS_ZERO_LATER_ENSURE="money_equals_zero_later_ensure";
    public static final String MONEY_MORE_ZERO_lATER_ENSURE="money_more_zero_later_ensure";
    public static final String MONEY_NEED_CHECK="money_need_check";

    public static final String LOSS_OF_GOODS="loss_of_goods";

    //管理间违规的消息的埋点
    public static final String MANAGE_RULE_APPEAL = "manage_rule_appeal";
    /**
     * The appeal flow has one key for opening the appeal and a separate key for submitting it.
     * Submissions divided by openings gives the completion rate.
     */
    public static final String MANAGE_RULE_SUBMIT_APPEAL = "manage_rule_submit_appeal";

    //顾客拒绝的埋点
    public static final String CUSTOMER_REFUSE_BECAUSE_OF_DISTRIBUTION="customer_refuse_because_of_distribution";
    public static final String CUSTOMER_REFUSE_BECAUSE_OF_CUSTOMER="customer_refuse_because_of_customer";
    //不能配送的埋点
    public static final String OUT_OF_DISTANCE_ALERT_OK="out_of_distance_alert_ok";
    public static final String OUT_OF_DISTANCE_ALERT_CANCEL="out_of_distance_alert_cancel";

    //暂无收益的埋点
    public static final String NEED_APPLY_MONEY="need_apply_money";
    /**
     * USABLE_MONEY and SUBMIT_APPLY follow NEED_APPLY_MONEY in the same group and carry no shared
     * prefix, so a prefix filter cannot gather this group.
     */
    public static final String USABLE_MONEY="usable_money";
    public static final String SUBMIT_APPLY="submit_apply";

    //历史账单的埋点
    public static final String TAKE_OUT_RECORDS="take_out_records";

    //如何选择外卖账户的埋点
    public static final String INPUT_TAKEOUT_AMOUNT="input_takeout_amount";
    /**
     * The extra space before the name has no effect. This key and INPUT_TAKEOUT_AMOUNT make up the
     * takeout-account group.
     */
    public static final String  CHOOSE_TAKEOUT_ACCOUNT="choose_takeout_account";

    //开工接单的推送消息
    public static final String STRART_WORKING_AND_TAKE_ORDER="strart_working_and_take_order";

    // 转单
    public static final String TRANSFER_ORDER_CLICK="transfer_order_click";

    // 抢单页面的埋点
    // 搜索订单
    public static final String SELECT_ORDER_SEARCH="select_order_search";
    // 接单
    public static final String SELECT_ORDER_ACCEPT_ORDER_CLICK="select_order_accept_order_click";
    // 取消
    public static final String SELECT_ORDER_CALCEL_ORDER_CLICK="select_order_calcel_order_click";
    // 下一层
    public static final String SELECT_ORDER_NEXT_SUCCESS="select_order_next_success";
    /**
     * The next-step action on the select-order page has a success key and a failure key. The
     * drop-in order list below repeats the search, accept and cancel actions under its own
     * drop_in_order_ prefix.
     */
    public static final String SELECT_ORDER_NEXT_FAIL="select_order_next_fail";
    // 接单列表
    //  搜索
    public static final String DROP_IN_ORDER_SEARCH="drop_in_order_search";
    // 接单
    public static final String DROP_IN_ORDER_ACCEPT_ORDER_CLICK="drop_in_order_accept_order_click";
    // 取消
    public static final String DROP_IN_ORDER_CANCEL_ORDER_CLICK="drop_in_order_cancel_order_click";


}
