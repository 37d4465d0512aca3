/*
 * Groups fixed values used across the Weex layer: integer codes, string keys for extras, events
 * and page data, Weex module names in the nested Module interface, and page source labels in
 * PageSource. Every field is a compile-time constant that needs no setup, so callers read it
 * directly. The compiler may inline these values into the classes that use them, so changing a
 * value means recompiling every class that uses it.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.constants;

public class WeexConstants {

    public static final int LOAD_WEEX_CONFIG = 1;
    public static final int REQUEST_TO_RECHARGE = 2017;
    /**
     * Equal to LOAD_WEEX_CONFIG, so the two are told apart only by name, not by value.
     */
    public static final int SDK_PAY_FLAG = 1;


    public static final String NUMBER_DEC_CLICKEVENT = "numberDecimalClickEvent";
    public static final String EXTRA_BUNDLE_URL = "bundle_url";
    public static final String EXTRA_ORIGN_URL = "orign_url";

    public static final String RENDER_TYPE = "render_type";
    public static final String SELECT_PICURL = "selectPicUrl";
    public static final String TAKE_PIC_URL = "takePicUrl";
    public static final String BALANCE = "balance";

    /**
     * Interface fields are implicitly public static final. Field names and string values do not
     * always match in form, as DWD_PIC and BLE_Scan show, so copy the string value rather than
     * deriving it from the field name.
     */
    public interface Module {
        String EVENT = "DEvent";
        String MODAL = "DModal";
        String NAV_BAR = "DNavBar";
        String PIC_VERIFY_CODE = "DPicVerifyCode";
        String ORDER = "DOrder";
        String DWork = "DWork";
        String DWD_SOP = "DWDSop";
        String DWD_PIC = "DWD_PIC";
        String QRCODE = "DQrCode";
        String COMMON = "DCommon";
        String DMainTab = "DMainTab";
        String RIDER_INFO = "DRiderInfo";
        String SPINFO = "DSPInfo";
        String NOTIFY_CHANNEL = "DNotifyChannel";
        String ACCOUNT = "DAccount";
        String RFID = "RFID";
        String ROUTER = "DRouter";
        String FETCH = "DFetch";
        String PLUGIN = "DPlugin";
        String SETTING = "DSetting";
        String IOT = "IOT";
        String BLE_LOCK = "BleLock";
        String BLE_SCAN = "BLE_Scan";
        /**
         * 地图Module
         */
        String MAP_SEARCH_MODULE = "DMapSearchModule";
        /**
         *上传日志模块
         */
        String LOG_AGENT_MODULE = "DLogAgent";
        /**
         * 音频
         */
        String AUDIO_PLAYER_MODULE = "DAudioPlayer";

        String CAMERA = "DCamera";

        String ORDER_SETTING = "DOrderSetting";

        /**
         * 菜鸟登录模块
         */
        String CAI_NIAO_LOGIN_SDK = "CNAccount";
        /**
         * 选择日期模块
         */
        String PICKER = "DPicker";
    }

    /**
     * Three lowercase labels grouped together as page sources.
     */
    public interface PageSource {
        String PUSH = "push";
        String NATIVE = "native";
        String WEEX = "weex";
    }

    public static final String START_ACTIVITY_FOR_RES = "start_activity_for_result";

    public static final String REQUEST_CODE = "request_code";
    public static final String EXTRA_H5 = "h5";
    public static final String EXTRA_TITLE_BAR = "titleBar";
    public static final String EXTRA_TITLE = "title";

    public static final String PAGE_NAME = "page_name";
    public static final String GLOBAL_EVENT_NAME = "global_evnet_name";
    public static final String GLOBAL_EVENT_DATA = "global_evnet_data";
    public static final String EVENT_REFRESH = "refresh";
    public static final String EVENT_BACK_PRESS = "backpress";
    public static final String WEEX = "weex";
    public static final String WEEX_ACTIVITY_TYPE = "weexActivityType";
    /**
     * Lowercase weex_config is a different string from the WEEX_CONFIG preferences name in
     * ConfigManager, so the two are not interchangeable.
     */
    public static final String WEEX_CONFIG = "weex_config";
    public static final String WEEX_FILE_VERSION = "weex_file_version";
    public static final String WEEX_FILE_MODIFIED_TIME = "weex_file_modified_time";

    public static final String DATA = "data";
    public static final String NAME = "name";
    public static final String EXTRA_URL = "url";
    public static final String PAGE = "page";
}
