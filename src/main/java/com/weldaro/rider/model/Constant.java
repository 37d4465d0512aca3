/*
 * Holds the app's shared string keys, request codes, message codes and action names as static
 * fields, so that both sides of an Intent extra, a stored setting, a broadcast or an activity
 * result use the same value. The only field that runs any code is PATCH_SD_PATH, which is worked
 * out once when the class is first loaded. Most fields are compile-time constants, so their values
 * are copied into the classes that use them at compile time. A changed value only reaches callers
 * that are recompiled against it.
 */
package com.weldaro.rider.model;

/**
 * Has no instance fields or methods. Every member is static, so an instance made through the
 * implicit public constructor would carry nothing.
 */
public class Constant {

    /**
     * Joins the external storage root and two folder names with the platform separator. For
     * example, /storage/emulated/0 becomes /storage/emulated/0/dwd/patch. Because it calls a
     * method, it is not a compile-time constant. It is evaluated once during class initialization
     * and keeps that value for the rest of the process.
     */
    public static final String PATCH_SD_PATH = android.os.Environment.getExternalStorageDirectory() + java.io.File.separator + "dwd" + java.io.File.separator + "patch";//补丁包下载目录

    /**
     * 手机IMEI标识
     * IMEI既是设备物理标识变更，需要清除全部缓存Key值
     */
    public static final String IMEI_KEY = "PHONE_IMEI";

    //订单列表相关
    public static final String ORDER_TYPE_FROM = "orderTypeFrom";

    //选择工作区域相关
    public static final String SITE_ID_KEY = "SITE_ID";//网点ID
    public static final String RIDER_TYPE_KEY = "RIDER_TYPE";//骑手类型
    public static final String CITY_ID_KEY = "CITY_ID";//最后选中的城市ID
    public static final String CITY_NAME_KEY = "CITY_NAME";// 最后选中的城市
    public static final String IS_MODIFY_WORKING_AREA_KEY = "IS_MODIFY_WORKING_AREA";//是否是修改工作区域
    /**
     * The default, step, minimum and maximum radius are kept under four separate keys, so each one
     * is written and read on its own, and a missing entry leaves the others unaffected.
     */
    public static final String DEFAULT_RADIUS_KEY = "DEFAULT_RADIUS";//默认显示半径，用于修改工作区域
    public static final String RADIUS_STEP_KEY = "RADIUS_STEP";//半径步进
    public static final String MIN_RADIUS_KEY = "MIN_RADIUS";//最小半径
    public static final String MAX_RADIUS_KEY = "MAX_RADIUS";//最大半径
    /**
     * This lowercase key is a different string from DEFAULT_RADIUS_KEY and
     * SELECTED_WORK_AREA_RADIUS_KEY. A value stored under one of them cannot be read through
     * another.
     */
    public static final String RADIUS = "radius";//半径
    public static final String SERVICE_AREA_CHANGED = "service_area_changed";//服务区域是否变更
    public static final String CACHE_HISTORICAL_POI_ITEMS = "cache_historical_poi_items";//缓存地址列表
    public static final String CACHE_ROUTER_INFO = "cache_router_info";//行政区划信息
    /**
     * Latitude and longitude use two separate keys. A saved location is only complete when both
     * are written together; writing only one leaves a mismatched pair.
     */
    public static final String SELECTED_WORK_AREA_LAT_KEY = "SELECTED_WORK_AREA_LAT";//已设置的开工区域经纬度
    public static final String SELECTED_WORK_AREA_LNG_KEY = "SELECTED_WORK_AREA_LNG";//已设置的开工区域经纬度
    public static final String SELECTED_WORK_AREA_RADIUS_KEY = "SELECTED_WORK_AREA_RADIUS";//已设置的区域半径
    public static final String WEBVIEW_RIGHT_TEXT_KEY = "WEBVIEW_RIGHT_TEXT_KEY";//webview标题右边文字
    public static final String WEBVIEW_BACK_FINISH_KEY = "WEBVIEW_BACK_FINISH_KEY";//webview点击后退是否关闭页面
    public static final String WEBVIEW_TRANS_KEY = "WEBVIEW_TRANS_KEY";//webview界面透明度设置
    public static final String SELECTED_REASON_TYPE = "SELECTED_REASON_TYPE";//订单异常上报选中的原因
    public static final String LAUNCHER_REFRESH_KEY = "LAUNCHER_REFRESH";//启动页刷新标识

    /**
     * This sits in the same 10000-and-up number range as the request codes declared further down.
     */
    public static final int TASK_CENTER = 10063;

    //dex文件相关属性
    public static final String CLASSES2_DEX_KEY = "classes2.dex";
    public static final String DEX2_SHA1_KEY = "DEX2_SHA1_KEY";
    /**
     * Matches the attribute name that a signed JAR or APK manifest uses for each entry's SHA-1
     * hash, so it can read that attribute from a manifest entry. DEX2_SHA1_KEY above is a
     * different string and does not match this attribute.
     */
    public static final String SHA1_DIGEST_KEY = "SHA1-Digest";
    /**
     * Webview相关属性
     */
    public static final String WEBVIEW_FROM_KEY = "WEBVIEW_FROM";//来源界面
    /**
     * Callers match on the stored string WEBVIEW_TITLENAME_URL, not on the field name, so the
     * sender and the receiver must both go through this field.
     */
    public static final String WEBVIEW_TITLENAME_KEY = "WEBVIEW_TITLENAME_URL";//标题
    public static final String WEBVIEW_URL_KEY = "WEBVIEW_URL";//跳转的链接
    public static final String WEBVIEW_TYPE_KEY = "WEBVIEW_TYPE";//跳转的类型
    public static final String WEBVIEW_LOG_ENABLE = "webview_log_enable";//webview日志开关
    public static final String MALL_URL_KEY = "MALL_URL";//商城链接
    public static final String PAGE_TITLE = "page_title";//页面标题
    public static final String CLOSE_PAGE = "close_page";//关闭页面
    public static final String CLOSE_ICON_VISIBLE = "close_icon_visible";//关闭按钮是否可见
    public static final String BACK_FORBIDDEN = "back_forbidden";//禁止返回

    /**
     * A fixed address built into the app as a compile-time constant. Pointing to a different page
     * needs a new build.
     */
    public static final String PRIVACY_AGREEMENT_URL = "https://cnlogin.milavan.com/privacyPolicy";

    /**
     * 选择地址相关
     */
    public static final String RESULT_DATA = "result_data";
    /**
     * A string extra name, unlike the int request codes declared further down. The two kinds of
     * value are not interchangeable.
     */
    public static final String REQUEST_CODE = "request_code";
    public static final String SCREENSHOT_PATH = "screenshot_path";//截图路径

    /**
     * 地图相关配置、参数
     */
    public static final float ROUTE_LINE_WIDTH = 22F;//路线宽度

    /**
     * 登陆相关属性
     */
    public static final String USER_TOKEN_KEY = "USER_TOKEN";//TOKEN
    public static final String USER_MOBILE_KEY = "USER_MOBILE";//手机号

    /**
     * 登陆类型 0:电蜗巴登陆 1：菜鸟登陆
     */
    public static final int DWD_LOGIN_TYPE = 0;
    public static final int MILAVAN_LOGIN_TYPE = 1;
    /**
     * The two continue-login time keys follow different naming styles, one uppercase and one
     * lowercase. Stored keys are compared exactly, so each value must be read with the same field
     * it was written with.
     */
    public static final String DWD_LOGIN_COUNTINE_TIME_KEY = "DWD_LOGIN_COUNTINE_TIME_KEY";
    public static final String CN_COUNTINE_TIME_KEY = "milavan_countine_login_check_time";

    /**
     * 菜鸟握手验证结果
     */
    public static final String CN_VERIFY_STATUS_KEY ="CN_VERIFY_STATUS";
    /**
     * 已登陆
     */
    public static final String ALREADY_LOGIN_KEY = "ALREADY_LOGIN";

    public static final String REGIST_CITY_ID = "regist_city_id";//已经注册的城市ID

    /**
     * 定位相关配置
     */
    public static final String LOCATION_SERVICE_CLASS = "com.weldaro.rider.service.LocationService";
    /**
     * An Intent action is matched exactly against the action string a receiver or service
     * declares. The value has its own package-style prefix, so search by the value when tracing
     * who sends it.
     */
    public static final String LOCATION_SERVICE_RUN_ACTION = "com.dianwoba.location.service.run";
    /**
     * Extras are looked up by this exact string, spelled as it stands here. Writing and reading
     * the extra both need to go through this field.
     */
    public static final String LOCAITON_PARAMS_BUNDLE_KEY = "LOCAITON_PARAMS_BUNDLE";

    /**
     * Handler message相关
     */
    public static final int DOWN_PIC_ERROR = 1000;
    public static final int DOWN_PIC_SUCCESS = 1001;

    public static final int CLICK_TIME_DELAY = 2000;//点击间隔

    /**
     * 扫码相关常量
     */
    public static final String SCAN_WAYBILL_NUM_TYPE = "SCAN_WAYBILL_NUM_TYPE";
    /**
     * The trailing underscore lets a per-item suffix be appended. With a suffix, each waybill gets
     * its own flag; without one, every waybill would share a single entry.
     */
    public static final String PICK_UP_CODE_HAS_BEEN_SENT_KEY = "PICK_UP_CODE_HAS_BEEN_SENT_";//单号取号
    /**
     * Also ends with an underscore, like the key above. Its base text differs, so the two flags
     * never collide even when the same suffix is appended to both.
     */
    public static final String RECEIPT_CODE_HAS_BEEN_SENT_KEY = "RECEIPT_CODE_HAS_BEEN_SENT_";//单号回单号
    public static final String BARCODE_KEY = "BARCODE";//条形码
    public static final String CODE_TYPE_KEY = "CODE_TYPE";//码类型
    public static final String SCAN_TITLE = "scan_title";//扫码标题

    /**
     * 跳转返回状态码
     */
    public static final int REQUEST_CODE_SELECT_WORK_AREA = 10033;//选择工作区域
    public static final int COMPLAINT_STATUS = 10062;//申诉状况
    public static final int FROM_WITH_SOP = 10057;
    public static final int RIDER_MANAGER_RULE = 10057;
    public static final int GO_TO_MALL = 10059;
    public static final int ADD_ORDER_CANCLE = 10060;

    /**
     * Result handlers branch on these numbers, so a new code must not reuse a value a screen
     * already checks for, or that screen would take the wrong branch.
     */
    public static final int GO_TO_HEMA_ORDER_LIST = 10061;//去盒马代送单列表
    public static final int IMAGE_PREVIEW = 10087;//图片预览


    public static final int TO_HEMA_CAPTURE = 10069;//到达店铺拍照icon跳转
    public static final int TAKE_AND_UPLOAD_PICTURE = 10068;//去拍照
    public static final int ORDER_DETAIL_REFRESH = 10064;  //ORDER_DETAIL页面刷新
    public static final int EVALUATE_SHOP = 10066;  // 点击评价该店铺
    public static final int NEWLY_GUIDE_CODE = 10040;//新手指导
    public static final int TRADE_DETAIL_CODE = 10041;//交易详情

    /**
     * The camera and album codes, 10008 and 10009, let one result handler tell which source
     * produced the image and read the returned data accordingly.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 10008;//选择图片相机取照片
    public static final int SELECT_PIC_BY_PICK_PHOTO = 10009;//选择图片去相册选照片
    /**
     * The front and back ID card codes are consecutive, 10005 and 10006. The handler decides which
     * side it received only from which of these two values comes back.
     */
    public static final int IDENTITY_CARD1_CODE = 10005;//申请加入:选择身份证正面
    public static final int IDENTITY_CARD2_CODE = 10006;//申请加入:选择身份证反面
    public static final int CAPTURE_IDENTITY_CARD = 10065;//拍摄身份证
    public static final int CONFIRM_IDENTITY_RESULT =10021;//拍摄身份证确认信息回传
    public static final int RECHARGE_CODE = 10048;//去充值页面
    /**
     * A different number from REQUEST_CODE_SELECT_WORK_AREA (10033). A result handler checking one
     * of them will not match a result started with the other.
     */
    public static final int GOTO_SELECT_WORK_AREA = 10010;//跳转选择工作区域
    public static final int GOTO_TRAIN_APPLY = 10044;//申请培训
    public static final int GOTO_TRAIN_APPLY_HISTORY = 10045;//查看培训记录
    public static final int SHARE_MONTH_INCOME = 10080;//分享月收益
    public static final int BIND_ACCOUNT = 10082;//绑定账号

    public static final int GOTO_HELP_CODE = 10026;//查看新手指南
    public static final int GOTO_MAKEMONEY_CODE = 10012;//查看赚钱秘笈
    /**
     * The native and H5 recharge flows use separate codes, 10048 here and 10049, so a handler can
     * treat their results differently.
     */
    public static final int GOTO_RECHARGE_WEB_CODE = 10049;//去充值页面H5
    public static final int WEN_JUAN_XING = 10050;//问卷星页面打开来源于赚钱秘笈
    public static final int GOTO_NEW_USER_REWARD = 10028;//新人有礼
    public static final int AGREEMENT_PROTOCAL = 10083;//查看协议


    public static final int GOTO_ORDER_CANCEL_WEB_CODE = 10038;//订单取消详情页面
    public static final int GOTO_GPS_SETTINGS_CODE = 10019;//开启GPS
    public static final int REQUEST_APPEAL_RESULT_CODE = 10034;//申诉申请成功
    /**
     * Both online appeal entries share one description but have distinct values, 10035 and 10036.
     * The result handler can only tell them apart by the number.
     */
    public static final int REQUEST_APPEAL_CODE = 10035;//点击在线申述
    public static final int REQUEST_APPEAL_WEB_CODE = 10036;//点击在线申述
    public static final int DRIVER_CODE = 10053;//点击图片
    /**
     * The three notification codes are consecutive, from 10016 to 10018, and each one selects its
     * own branch in a result handler.
     */
    public static final int READ_NOTIFICATION_CODE = 10016;//通知全部已读
    public static final int HIDE_RED_POINT_CODE = 10017;//隐藏红点
    public static final int FORCE_READ_NOTIFICATION_CODE = 10018;//强制阅读通知
    public static final int UPDATE_TRADING_AREA_BY_CHANGE_CITY = 10025;//改变城市更新商圈
    public static final int REFRESH_MINEFRAGMENT = 10022;//刷新minefragment
    public static final int REFRESH_PERSONAL_RIDER_INFO = 10053;//刷新RiderInfo 数据
    /**
     * This is 10046 and is separate from FORCE_READ_NOTIFICATION_CODE (10018), so the two
     * forced-read flows return different codes.
     */
    public static final int FORCE_READ = 10046;//强制阅读
    public static final int HOW_TO_GET_HEALTHY = 10056;//羊毛指引
    public static final int TAKE_PIC_AND_ARRIVE_SHOP = 10084;//到店上报拍照上传
    public static final int PICK_ORDER_FROM_GROUP = 10085;//微信群抄单
    public static final int MANUAL_ENTER = 10086;
    public static final int NEW_RIDER_GUIDE = 10088;
    public static final int REQUEST_TICKET_TIP = 10090;
    public static final int TAKE_PICTURE = 10089;//去拍照
    /**
     * Lies outside the 100xx range used by most codes above, next to TO_NORESPONSIBILITY_ACTIVITY
     * (11000) further down.
     */
    public static final int REQUEST_TO_EXPRESS_ORDER_LIST = 11001;





    /**
     * 订单列表数据刷新
     */
    public static final String ORDER_LIST_REFRESH_KEY = "ORDER_LIST_REFRESH";
    /**
     * Lowercase and a different string from ORDER_LIST_REFRESH_KEY. The two refresh signals are
     * independent of each other.
     */
    public static final String GRAB_ORDER_REFRESH_LIST = "grab_order_refresh_list";

    /**
     * 申诉判责状态
     */
    public static final String APPEAL_STATUS_KEY = "APPEAL_STATUS";
    public static final String APPEAL_STATUS_TEXT_KEY = "APPEAL_STATUS_TEXT";
    public static final String APPEAL_ID_KEY = "APPEAL_ID";
    /**
     * These two extra names record where a screen goes and where it came from, so the receiving
     * screen can branch on its caller.
     */
    public static final String JUMP_TO = "jump_to";
    public static final String JUMP_FROM = "jump_from";
    /** jump_from value of the ticket tip screen opened from the product photo screen. */
    public static final String SHOW_TICKET_PAGE = "show_ticket_page";
    /**
     * A third jump key, kept separate from JUMP_TO, so a main-tab target can be passed alongside
     * the other two without overwriting them.
     */
    public static final String JUMP_MAIN_TAB = "jump_to_main_tab";

    /**
     * 选择图片
     */
    public static final String PICK_PHOTO_KEY = "PICK_PHOTO";
    public static final String PHOTO_PATH_KEY = "PHOTO_PATH";
    public static final String PHOTO_TYPE_KEY = "PHOTO_TYPE";
    /**
     * Its value is lowercase while the photo keys above are uppercase. Each key is matched by its
     * exact text, not by its style.
     */
    public static final String IMAGE_URL_LIST = "image_url_list";
    public static final String SELECT_PIC_MODE = "select_pic_mode";
    public static final String LAST_PAGE_TO_PRODUCT_PHOTO = "last_page_to_product_photo";
    /**
     * Name, number, start and end date are stored under separate keys, so saving only some of them
     * leaves the rest at their earlier values.
     */
    public static final String DRIVER_CARD_NAME_KEY = "DRIVER_CARD_NAME";
    public static final String DRIVER_CARD_NUMBER_KEY = "DRIVER_CARD_NUMBER";
    public static final String DRIVER_CARD_REGISTER_KEY = "DRIVER_CARD_REGISTER";
    public static final String DRIVER_CARD_END_KEY = "DRIVER_CARD_END";
    public static final String DRIVER_IMAGE_URL_KEY = "DRIVER_IMAGE_URL";
    /**
     * Kept apart from DRIVER_IMAGE_URL_KEY, so the upload result can be stored or checked without
     * reading the address.
     */
    public static final String DRIVER_IMAGE_UPLOAD_SUCCESS_KEY = "DRIVER_IMAGE_UPLOAD_SUCCESS";

    /**
     * 设置订单异常上报二级原因关键字
     */
    public static final String ORDER_CUSTOMER_SITE = "order_customer_site";

    /**
     * 本地注册广播
     */
    public static final String NOTICATION_CLICK_ACTION = "com.weldaro.rider.notication.click.action";
    public static final String PUSH_NOTIFICATION_CLICK_ACTION = "com.dwb.rider.push.notification.click.action";
    public static final String APP_NOTIFICATION_ACTION = "com.weldaro.rider.app.notification.action";
    public static final String PROGRESS_ACTION = "com.weldaro.rider.progressbar.progress.action";
    public static final String ORDER_UPDATE_BROADCASR_ACTION = "com.weldaro.rider.order.update.action";
    public static final String CANGPEI_ORDER_UPDATE_BROADCASR_ACTION = "com.weldaro.rider.cangpei.order.update.action";
    /**
     * Although named as receivers, both of these are action strings that work like the others in
     * this group.
     */
    public static final String ORDER_CANCEL_BROADCASR_RECEIVER = "com.weldaro.rider.ORDER_CANCEL_RECEIVER";
    public static final String ORDER_RECEIVING_STATUS_RECEIVER = "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER";
    public static final String STOP_LAUCHER_BROADCAST_ACTION = "com.weldaro.rider.stop.laucher.action";
    public static final String RIDER_LEVEL_AGREEMENT = "com.weldaro.rider.level.agreement.action";
    /**
     * 发送、接收通知broad。
     */
    public static final String NOTIFICATION_TIME_KEY = "NOTIFICATION_TIME";
    public static final String NOTIFICATION_CONTENT_KEY = "NOTIFICATION_CONTENT";
    public static final String NOTIFICATION_ID_KEY = "NOTIFICATION_ID";
    public static final String NOTIFY_TITLE_KEY = "NOTIFY_TITLE";
    public static final String NOTIFY_CONTENT_KEY = "NOTIFY_CONTENT";
    public static final String FORCE_READ_NOTIFY = "force_read_notify";
    public static final String CACHED_SOP_NOTIFY = "cached_sop_notify";

    /**
     * 进度条
     */
    public static final String PROGRESSBAR_PROGRESS_KEY = "PROGRESSBAR_PROGRESS";
    public static final String PROGRESS_STATUS_KEY = "PROGRESS_STATUS";
    public static final String IS_FROM_ORDER_DETAIL= "is_from_order_detail";//从订单详情
    /**
     * Shop and customer coordinates use camelCase strings, while the destination pair uses
     * uppercase. Each pair must be read back with its own exact text.
     */
    public static final String SHOP_LAT_KEY = "shopLat";
    public static final String SHOP_LNG_KEY = "shopLng";
    public static final String CUSTOMER_LAT_KEY = "customerLat";
    public static final String CUSTOMER_LNG_KEY = "customerLng";
    public static final String SHOP_ADDRESS_KEY = "shopAddress";
    public static final String CUSTOMER_ADDRESS_KEY = "customerAddress";
    public static final String DESTINATION_LAT_KEY = "DESTINATION_LAT";
    public static final String DESTINATION_LNG_KEY = "DESTINATION_LNG";
    /**
     * The cached advert data and the record of whether it was shown are kept under separate keys,
     * so clearing one does not reset the other.
     */
    public static final String AD_PIC_INFO = "ad_pic_info"; // 广告图(云图)缓存数据
    public static final String AD_SHOW_DATE = "ad_show_date"; // 该广告是否显示过
    public static final String APK_DOWNLOAD_URL_KEY = "APK_DOWNLOAD_URL";//apk下载Url
    public static final String LOADING_IMAGE_URL_KEY = "LOADING_IMAGE_URL";//轮播广告图片Url
    public static final String PATCH_VERSION_KEY = "PATCH_VERSION";//补丁版本号
    public static final String LATEST_APP_VERSION_KEY = "LATEST_APP_VERSION_KEY"; // 最新APP版本号，提示升级用
    /**
     * One key stores which of the two update dialogs applies, so a single read selects between the
     * forced and the optional prompt.
     */
    public static final String APP_DIALOG_TYPE_KEY = "APP_DIALOG_TYPE";//强制更新和提示升级
    public static final String MASK_PIC_CLICK_URL = "MASK_PIC_CLICK_URL";//蒙版广告图片点击url
    public static final String MASK_PIC_URL = "MASK_PIC_URL";//蒙版广告图片
    public static final String CONFIGURE_DATA_KEY = "configure_data";//配置数据
    public static final String ACTION_TARGET_KEY ="action_target_key";//跳转关键字

    /**
     * 配置
     */
    public static final String ACCOUNT_AUTHORITY = "com.weldaro.rider.authority";

    /**
     * 录音相关配置参数
     */
    public static final String AUDIO_LOOP_COUNT = "audio_loop_count";
    public static final String VIBRATE_REPEAT_COUNT = "vibrate_repeat_count";
    /**
     * 录音、摄像头类型
     */
    public static final String CAMERA_TYPE = "camera_type";//调用摄像头
    public static final String AUDIO_TYPE = "audio_type";//调用录音机

    //在线客服跳转
    public static final String JUMP_ACTION = "jump_action";

    /*紧急联系人Table表名字*/
    public static final String CONTACT_RECORDS = "CONTACT_RECORDS";

    public static final String ABILITY = "ability";

    public static final String IS_HISTORY_TAB = "is_history_tab";//是否是去存储订单的列表

    public static final String HAS_LEARN_MAKE_MONEY = "has_learn_make_money";

    public static final String ORDER_MATCH_DEGREE_KEY = "ORDER_MATCH_DEGREE";
    /**
     * The field name spells TRADEING, but the value is tradingAreaId. Callers must use the field,
     * because the key is the value.
     */
    public static final String TRADEING_AREAID = "tradingAreaId";

    public static final String SERVICE_TEL_KEY = "SERVICE_TEL";
    public static final String RIDER_IDENTIFY_CARD_KEY = "RIDER_IDENTIFY_CARD";
    public static final String IS_FROM_GRAB_ORDER_KEY = "IS_FROM_GRAB_ORDER";

    /**
     * Holds only a short fragment rather than a full address, so comparing it with a page address
     * requires a partial match.
     */
    public static final String BASE_TRAIN_SUCCESS_URL = "test-succeed";

    public static final String FROM_STATE_PAGE = "from_state_page";
    public static final String TEMPLATE_ELEME_SEND = "template_eleme_send";
    public static final String TEMPLATE_ELEME_BUY = "template_eleme_buy";
    public static final String ELEME_BUY_DIALOG_SHOWED = "eleme_buy_dialog_showed";
    public static final String DIANWOBA_ORDER_DIALOG_SHOWED = "dianwoba_order_dialog_showed";
    public static final String EXPRESS_ORDER_ID_KEY = "express_order_id_key";
    public static final String RIDER_STATUS_KEY = "RIDER_STATUS";
    public static final String RIDER_NAME_KEY = "RIDER_NAME";
    public static final String EMPLOYEE_NUMBER = "employee_number";//工号
    public static final String SHOP_ID_KEY = "SHOP_ID";
    public static final String RECHARGE_FROM_CODE_KEY = "RECHARGE_FROM_CODE";

    public static String WAIT_FOR_DISTANCE_THRESHOLD = "wait_for_distance_threshold";
    public static String TARGET_RADIUS = "target_radius";
    public static String DISTANCE_THRESHOLD = "distance_threshold";
    public static String DISTANCE_TIME_INTERVAL = "distance_time_interval";

    /**
     * Each guide has its own flag key, so every guide can be marked as shown on its own.
     */
    public static final String GUIDE_VOICE_SETTING ="guide_voice_setting";
    public static final String GUIDE_SET_WORKING_AREA = "guide_set_working_area";
    public static final String GUIDE_NEW_COMER = "guide_new_comer";
    public static final String GUIDE_HOT_AREA = "guide_hot_area";
    public static final String GUIDE_RECEIVE_ORDER = "guide_receive_order";
    public static final String GUIDE_SELECT_ORDER = "guide_select_order";
    public static final String OPEN_DRAWER_POP_SHOWED = "open_drawer_pop_showed";
    public static final String CHECK_BANNERS = "check_banners";
    public static final String CHECK_MODEL = "check_model";
    public static final String APPLYING_REGULAR = "applying_regular";
    public static final String JOIN_US_FRAGMENT = "join_us_fragment";
    /**
     * Both tab keys are plain extra names. Which tab a value refers to depends on the values the
     * receiving screen handles.
     */
    public static final String TAB_NAME = "tab_name";
    public static final String CURRENT_INDEX = "current_index";
    //成功登录后，记录每一次的GROUP_ID，并与最近一次比较，如果发生变化，则清空SP
    public static final String GROUP_ID = "GROUP_ID";

    /**
     * The switch keys mix uppercase and lowercase strings. Each is matched by its exact text, so
     * the style carries no meaning.
     */
    public static final String GRAB_NOTIFY_SWITCH_KEY = "GRAB_NOTIFY_SWITCH"; //是否开启抢单通知
    public static final String ROBBILL_REMIND_SWITCH_KEY = "ROBBILL_REMIND_SWITCH"; //是否开启抢单提醒
    public static final String BACKGROUND_SWITCH_NOTIFY_SWITCH_KEY = "background_switch_notify_switch_key"; //是否开启后台切前台提醒
    public static final String OVER_TIME_NOTIFY_SWITCH_KEY = "over_time_notify_switch_key";//是否开启超时提醒功能
    public static final String VIBRATE_NOTIFY_SWITCH_KEY = "vibrate_notify_switch_key";//是否开启震动提醒功能

    public static final String LAST_LOCATION = "LAST_LOCATION";//最近一次骑手定位位置

    public static final String RIDER_JOB_TYPE = "RIDER_JOB_TYPE";//骑手工作类型

    public static final String PUBISH_DATA_KEY = "PUBISH_DATA"; //发布页数据的key值

    /**
     * The pending and delivering counts use separate keys, so each figure is stored and refreshed
     * on its own.
     */
    public static final String ORDER_NUM_PREPARED= "order_num_prepared"; //待处理的订单
    public static final String ORDER_DELIVERYING= "order_deliverying"; //配送中的订单

    public static final String GRAB_ORDER_GUIDE_KEY = "GRAB_ORDER_GUIDE"; //匹配度引导框标识
    public static final String ORDER_TYPED_STATUS_KEY = "ORDER_TYPED_STATUS";//订单类型同用户状态的切换，"全部，未分配，已接单"
    public static final String DUTY_TYPE = "duty_type"; //班次类型的key
    public static final String GRAB_ORDER_PAGE = "grab_order_page";       //抢单大厅tab
    /**
     * This is order_id, a different string from ORDER_ID_KEY (orderId) further down. The two are
     * not interchangeable when reading an extra.
     */
    public static final String ORDER_ID = "order_id";                      //订单id
    public static final String ORDER_KEY = "ORDER";                      // 需要保存的订单对象
    public static final String ORDER_INDEX_KEY = "ORDER_INDEX";             //抢单大厅的指定position
    public static final String ORDER_TIME_KEY = "ORDER_TIME";
    public static final int ORDER_STATUS = 3;
    public static final String CANCEL_ORDER_LIST_KEY = "CANCEL_ORDER_LIST";
    public static final String FINISH_ORDER_EXCEPTION_KEY = "FINISH_ORDER_EXCEPTION";

    public static final String IS_FROM_ORDER_PATTERN_KEY = "IS_FROM_ORDER_PATTERN";//给极速通道订单打标，用来判断是否是极速订单通道

    /**
     * The video address, play timing and on/off switch are three keys, so the switch can be
     * changed without touching the address.
     */
    public static final String RIDER_SEC_VIDEO_URL = "rider_sec_video_url";//科三考前注意事项视频地址
    public static final String RIDER_SEC_VIDEO_PLAY_TIME = "rider_sec_video_play_time";//科三考前注意事项视频播放时机
    public static final String RIDER_SEC_VIDEO_SWITCH = "rider_sec_video_switch";//科三考前注意事项视频开关
    public static final String RIDER_TAKING_ORDER_QUALIFICATION_CHANGE = "rider_taking_order_qualification_change";//taking_order页面骑手资质变更引导
    public static final String RIDER_VERIFY_STATUS = "rider_verify_status";//骑手信息审批状态

    public static final String RIDER_LEVEL = "rider_level";
    public static final String LEVEL_CHANGE_INFO = "level_change_info";
    public static final String MULTI_POINT_LOGIN_KEY = "MULTI_POINT_LOGIN_KEY";

    public static final String EXTRA_MSG = "extra_msg";//放入extra的信息

    /**
     * The station and company each have an id key and a name key, so a screen can show a name
     * without looking it up from the id.
     */
    public static final String STATION_ID = "station_id";//加盟商id
    public static final String IS_OUT_OF_DISPATCHING_RANGE = "is_out_of_dispatching_range";
    public static final String DISPATCHING_RANGE = "dispatching_range";
    public static final String STATION_NAME = "station_name";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";

    public static final String ORDER_PATTERN_LEARN = "order_pattern_learn";

    /**
     * The task id, name and checks travel as three extras, and the receiver reads each one
     * separately.
     */
    public static final String STAND_IN_TASK_ID = "stand_in_task_id";
    public static final String STAND_IN_TASK_NAME = "stand_in_task_name";
    public static final String STAND_IN_TASK_CHECKS = "stand_in_task_checks";

    public static final String SERVER_TIME = "server_time";
    public static final String IS_WORKING_KEY = "IS_WORKING";
    public static final String IS_NEW_COMER = "IS_NEW_COMER";

    /**
     * These camelCase keys differ from ORDER_ID and PLATFORM_ID, which are snake_case. Mixing them
     * up returns nothing.
     */
    public static final String ORDER_ID_KEY = "orderId";
    public static final String ORDER_PLATFORM_ID_KEY = "platformId";
    public static final String ORDER_TYPE_KEY = "orderType";

    public static final String VIDEO_SAVE_HISTORY = "video_save_history";
    public static final String VIDEO_CANBACK = "video_canback";
    public static final String DEAF_RIDER = "deaf_rider";
    public static final String ROB_ORDER_TEXT = "rob_order_text";
    public static final String IS_FENGNIAO_TAKE_PHOTO_TIP = "is_fengniao_take_photo_tip";
    public static final String IS_FENGNIAO_TAKE_PHOTO_ALREADY = "is_fengniao_take_photo_already";

    public static final String DISTANCE = "distance";
    public static final String WAYBILL_NO = "waybill_no";
    public static final String IS_NEED_RIDER_LOGIN = "IS_NEED_RIDER_LOGIN";//屏蔽蜂网骑手登陆
    public static final String TRANSPORTER_TYPE = "transporter_type";
    public static final String TRANSPORTER_ID = "transporter_id";
    public static final String AUTH_FAIL_INFO_JSON = "auth_fail_info_json";
    public static final String AUTH_STEP_JSON = "auth_step_json";
    public static final String AUTO_LOGIN_STATUS = "AUTO_LOGIN_STATUS";

    /**
     * 专送骑手真实信息回传
     */
    public static final String RIDER_TRANSPORT_TYPE = "rider_transport_type";
    /**
     * These two values mark the rider's trace state; a check compares against them by exact text.
     */
    public static final String RIDER_TRACE_STATUS_DELIVERYING = "deliverying";
    public static final String RIDER_TRACE_STATUS_LEAVING = "leaving";

    public static final String SORT_GUIDE_POP = "sort_guide_pop";
    /**
     * A format pattern rather than a finished key. For example, String.format(SORT_TYPE, "42")
     * gives SORT_TYPE_BY_RIDERID=42, so each rider id gets its own sort setting.
     */
    public static final String SORT_TYPE = "SORT_TYPE_BY_RIDERID=%s";
    public static final String ROB_ORDER_IDS_KEY = "ROB_ORDER_IDS";
    public static final String ROB_ORDER_LIST_RESULT = "ROB_ORDER_LIST_RESULT";
    public static final String COUNT_REMAINING = "count_remaining";
    public static final String ROB_ORDER_LIST_SORT_TYPE = "ROB_ORDER_LIST_SORT_TYPE";


    public static final String HEALTH_DIALOG_MESSAGE = "health_dialog_message";
    public static final String IS_BACK_FROM_CN = "is_back_from_cn";
    public static final String TRAIN_STATUS_REQUEST_TIME = "train_status_request_time";
    public static final String SOP_READ_TIME = "sop_read_time";

    public static final String BACK_TO_PREVIOUS_WEEX = "back_to_previous_weex";//返回上个weex
    public static final String NEW_COMING_ORDER_PATTERN = "new_coming_order_pattern";//极速通道指引
    /**
     * 上传照片，取照片page
     */
    public static final String LATEST_CAPTURE_TYPE = "latest_capture_type";//最近一次选择的照片类型，用来显示角标
    public static final String CAPTURE_TYPE = "capture_type";//拍摄照片类型
    public static final String CAPTURE_BUNDLE = "capture_bundle";//扫描身份证信息


    public static final String UNABLE_CONTACT_CUSTOMER_PICURL = "unable_contact_customer_picurl"; /*联系不上用户的照片地址*/
    /**
     * 证据采集用到的跳转字段
     */
    public static final String WEEX_CAPTURE_TYPE = "weex_capture_type"; /*选择或者拍摄照片类型*/
    public static final String VIDEO_PLAY_IS_PORT = "video_play_is_portrait";//录制视频是否为竖屏 true竖屏 false横屏
    public static final String VIDEO_URL = "video_url";//录制视频文件地址
    public static final String SCROLL_TO_GOODS_INFO = "scroll_to_goods_info";//跳转到物表rider_tips
    public static final String RIDER_INFO = "rider_info";//骑手信息
    /**
     * Another request code, one below REQUEST_TO_EXPRESS_ORDER_LIST (11001), so the two results
     * stay distinguishable.
     */
    public static final int TO_NORESPONSIBILITY_ACTIVITY = 11000;//到达免责界面
    public static final String IMAGE_PATH = "image_path";//选择或者拍摄照片
    public static final String VIDEO_PLAY_FINISH_AFTER_PLAY_COMPLETE = "video_play_finish_after_play_complete";//视频播放完后自动关闭界面


    public static final String HIDE_SWITCH_TAB = "hide_switch_tab";//隐藏当前tab

    /**
     * Each page has its own flag, so one page's state can be checked without the other's.
     */
    public static final String ORDER_RECEIVING_PAGE_RUNNING = "order_receiving_page_running";//抢单页是否在最前端
    public static final String SELECT_WORKING_AREA_PAGE_RUNNING = "select_working_area_page_running";//选择工作区域页是否在最前端

    public static final String SCAN_TYPE = "scan_type";//扫码结果类型

    public static final String WAREHOUSE_NAME = "warehouse_name";//仓店名
    public static final String WAREHOUSE_ID = "warehouse_id";//仓店Id

    public static final String NEW_CHANNEL_DIALOG = "new_channel_dialog";//新通道按钮提示框是否弹出过

    public static final String LOST_CONNECTION_DIALOG_IGNORE = "lost_connection_dialog_ignore";//断网弹框面板

    public static final String TRANSPARENT_BG = "transparent_bg";

    public static final String PUSH_INFO = "push_info";

    /**
     * City, platform, carrier code and origin city are separate extras, so a receiver picks only
     * the ones it needs.
     */
    public static final String CITY_CODE = "city_code";
    public static final String PLATFORM_ID = "platform_id";
    public static final String CP_CODE = "cp_code";
    public static final String ORIGIN_CITY_ID = "origin_city_id";
    public static final String PLATFORM_NAME = "platform_name";
    public static final String CURRENT_DATE = "current_date";
    public static final String QUALIFICATION_NAME = "qualification_name";

    public static final String REFRESH_ORDER_LIST = "refresh_order_list";
    /**
     * One key holds the page state, so each write replaces the previous one.
     */
    public static final String RUNNING_STATE_KEY = "RUNNING_STATE_KEY";//app当前页面状态

    //切换角标标识
    public static final String MAIN_TAB_ORDER = "main_tab_order";
    public static final String MAIN_TAB_MESSAGE = "main_tab_message";
    public static final String MAIN_TAB_EXPRESS_LIFE = "main_tab_express_life";
    public static final String MAIN_TAB_WORKSPACE = "main_tab_workspace";
    public static final String MAIN_TAB_PERSONAL = "main_tab_personal";


    public static final String JOB_TYPE_CHANGE_FAILD = "job_type_change_faild";

    public static final String PICTURE_SELECT_MODE = "picture_select_mode";
    /**
     * The value stored under HOME_PAGE_TYPE is one of the two ints below. Code reading it compares
     * against these fields to choose the order list or the welcome page.
     */
    public static final String HOME_PAGE_TYPE = "home_page_type";
    public static final int HOME_PAGE_TYPE_ORDER_LIST = 0;
    public static final int HOME_PAGE_TYPE_WELCOME = 1;
    public static final String REFRESH_CANGPEI_TAB = "refresh_cangpei_tab";
    public static final String REFRESH_KUAIDI_TAB = "refresh_kuaidi_tab";
    public static final String REFRESH_TICKET = "refresh_ticket";
    public static final String REFRESH_GUOGUO_TAB = "refresh_guoguo_tab";
    public static final String RECOMMEND_ORDER_NOTIFY = "recommend_order_notify";
    public static final String GUIDE_NEW_COMER_AUTH_SUCCESS = "guide_new_comer_auth_success"; //通知消息内携带状态是否认证成功，跳转认证成功的引导图

    public static final String PUSH_RECEIVER = "push_receiver";
    public static final String SHOW_UNBUDING_SUCCESS_TIPS_KEY = "SHOW_UNBUDING_SUCCESS_TIPS";


    public static final String FLOORSORT = "floor_sort";
    public static final int ILLEGAL_INSURANCE_STATUS = 2;
    public static final int DRAW_OUT_ACCOUNT_STATUS = 1;

    /**
     * Ends with an underscore like the scan prefixes above, so a suffix can give each case its own
     * tip flag.
     */
    public static final String BUY_INSURANCE_TIPS_KEY = "BUY_INSURANCE_TIPS_";
    public static final String INSURANCE_FEE_KEY = "INSURANCE_FEE";


    public static final String EXCEPTION_REASON_TEXT ="exception_reason_text";
    public static final String ORDER_CANCEL_CONTENT ="order_cancel_content";


    /**
     * 网络请求监控
     */
    public static final String NETWORK_MONITOR_UPLOAD_ENABLE = "network_monitor_upload_enable";

    public static final String THIEF_DETECTION_ENABLE ="thief_detection_enable";

    /**
     * A class name kept as a string, like LOCATION_SERVICE_CLASS. It stays the same if the class
     * is renamed or moved.
     */
    public static final String ORDER_RECEIVING_SERVICE_CLASS = "com.weldaro.rider.service.OrderReceivingService";


    public static final String CHANNEL_EVENT = "channel_event";
    /**
     * The new latitude and longitude are sent as a pair under two keys, so a receiver needs both
     * of them to rebuild a position.
     */
    public static final String NEW_LAT = "new_lat";
    public static final String NEW_LNG = "new_lng";
    public static final String CHANGE_TABBAR_INDEX = "change_tabbar_index";

    public static final String REFRESH_BUTTON_POP_SHOWED = "refresh_button_pop_showed";

    /**
     * 首页悬浮球交互:灯按钮左上角悬浮框
     */
    public static final String REFRESH_BUTTON_X = "REFRESH_BUTTON_X";
    public static final String REFRESH_BUTTON_Y = "REFRESH_BUTTON_Y";

    /**
     * The value isHistory differs from IS_HISTORY_TAB (is_history_tab), so each flag is read
     * through its own field.
     */
    public static final String IS_HISTORY_ORDER_KEY= "isHistory";

    public static final String ISFROMAUTHENTICATION = "isFromAuthentication";

    /**
     * The preview type and action are separate extras, so the action can vary for the same type.
     */
    public static final String PREVIEW_TYPE = "preview_type";
    public static final String PREVIEW_ACTION = "preview_action";

    /**
     * Uppercase like the other setting keys. Its text, ORDER_UPDATE_NOTIFY, is what storage
     * matches on.
     */
    public static final String ORDER_UPDATE_NOTIFY_KEY = "ORDER_UPDATE_NOTIFY";
}
