/*
 * Fixed string names for calls, compared against the name a caller sends. Each value is a
 * compile-time constant, so code compiled against it embeds the literal, and changing a value
 * means recompiling its users. Matching is by exact, case-sensitive value, and several values
 * differ from their constant names, so search by value when tracing a call.
 */
package com.weldaro.rider.weex.model;

public class WeexCallHandlerManager {
    /**
     * Sits outside the call-name groups below but is matched the same way, as an exact string.
     */
    public static final String TO_HELP = "help";

    /**
     * Interface fields are implicitly public static final, so CAMERA.TAKE_PHOTO
     * ("cameraTakePhoto") and the outer TAKE_PHOTO ("takePhoto") coexist and are told apart only
     * by the qualifier.
     */
    public interface CAMERA {
        public static final String TAKE_PHOTO = "cameraTakePhoto";
    }

    /*************Weex提供方法*************************************/

    public static final String GET_REQUEST_PATH = "getRequestPath";
    /**
     * The two getH5Api values share a prefix, so match them with equals and never with startsWith.
     */
    public static final String GET_H5API_SIGN = "getH5ApiSign";
    public static final String GET_H5API_INFO = "getH5ApiInfo";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String RIDER_INFO = "riderInfo";
    public static final String REQUEST_COMMON_URL = "requestCommonUrl";
    public static final String REQUEST_URL = "requestUrl";
    public static final String SET_LOGOUT = "setLogout";
    /**
     * The value is setOrderSettingRiderinfo, with a lowercase "info", and a sender must use
     * exactly that.
     */
    public static final String SET_SETTING_RIDERINFO = "setOrderSettingRiderinfo";
    public static final String CHECK_VERSION = "checkVersion";
    public static final String LOG_AGENT = "logAgent";
    public static final String REFRESH = "refresh";
    public static final String DEVICE_MESSAGE = "deviceMessage";
    public static final String CLOSE = "close";
    public static final String OPEN_NATIVE_MESSAGE = "openNativeMessage";
    public static final String SET_REMIND_STATE = "setRemindState";
    public static final String GET_REMIND_STATE = "getRemindState";
    public static final String REMIND = "remind";
    public static final String CHECK_FACE_RECOGNITION = "checkFaceRecognition";//判断是否可进入人脸识别；
    /**
     * The value begins with uppercase "AES", so "aesEncode" would not match.
     */
    public static final String AES_ENCODE = "AESEncode";
    public static final String FLASH_LOG = "flashLog";
    public static final String NATIVE_SHARE = "nativeShare";
    public static final String CALL_PHONE_PEDUNCLE = "callPhonePeduncle";
    /**
     * These four values nest. For example, "registerMessageOnly".startsWith("registerMessage") is
     * true and "unregisterMessage" contains "registerMessage", so only equals keeps them apart.
     */
    public static final String UNREGISTER_MESSAGE_ALL = "unregisterMessageAll";
    public static final String UNREGISTER_MESSAGE = "unregisterMessage";
    public static final String REGISTER_MESSAGE_ONLY = "registerMessageOnly";
    public static final String REGISTER_MESSAGE = "registerMessage";
    public static final String POST_MESSAGE = "postMessage";
    public static final String ALERT = "alert";
    public static final String SHOW = "show";
    public static final String PING_NETWORK = "pingNetwork";
    public static final String GET_NO_JUMP_POINTS = "getNoJumpPoints";
    public static final String GET_SCREENSHOT = "getScreenshots";//获取截屏
    public static final String GET_NETWORK_INFO = "getNetworkInfo";//获取手机连接状态
    /**
     * The value is popOrderNumberDialog, not the constant's name.
     */
    public static final String POP_DIALOG = "popOrderNumberDialog";
    public static final String DIMISS_DIALOG = "dismissDialog";
    public static final String PREVIEW_PHOTO = "previewPhoto";
    public static final String ENCRYPT = "encrypt";
    public static final String SET_SHARED_DATA = "setSharedData";
    public static final String GET_SHARED_DATA = "getSharedData";
    /**
     * The values drop the "set" of the constant names: navBarInitStyle and navBarSetStyle.
     */
    public static final String SET_NAVBAR_INIT_STYLE = "navBarInitStyle";
    public static final String SET_NAVBAR_SET_STYLE = "navBarSetStyle";

    public static final String GOTO_BATCHS = "gotoBatchDetails";
    public static final String CALL_PHONE = "callPhone";
    public static final String GOTO_STATIONADDRESS = "gotoStationAddress";
    /**
     * "gototakePhoto" has a lowercase t and is a separate value from "takePhoto" and
     * "cameraTakePhoto".
     */
    public static final String GOTO_TAKEPHOTO = "gototakePhoto";

    public static final String SET_INSURANCE_STATUS = "setInsuranceStatus";
    public static final String GET_PATTERN_STATUS = "getClickOrderPatternStatus";
    public static final String SET_PATTERN_STATUS = "setClickOrderPatternStatus";
    public static final String SHOW_REMIND_GUIDE = "showBackgroundRemindGuide";
    public static final String START_NEW_RIDER_IDENTITY = "startNewRiderIdentity";

    public static final String BIND_ALIPAY_SUCCESS = "bindAlipaySuccess";
    public static final String BIND_BANK_SUCCESS = "bindBankSuccess";
    public static final String GET_ALIPAY_REQUEST_URL_CALLBACK = "getAlipayRequestUrlCallback";
    public static final String ACCOUNT_DETAIL = "accountDetailDesc";


    /**
     * showPictures, photoPreview and PREVIEW_PHOTO's "previewPhoto" are three distinct values, so
     * swapping one for another reaches a different call.
     */
    public static final String SHOW_PICTURES = "showPictures";
    public static final String PHOTO_PREVIEW = "photoPreview";

    public static final String GOTO_FSCREEN = "gotoFullScreen";

    public static final String GOTO_APPLY_DETAIL = "gotoApplyDetail";

    public static final String TO_SHOP_TASK = "toShopTask";
    public static final String TO_SHOP_TASK_DETAIL = "toShopTaskDetail";

    public static final String SERVE_BOOK = "serveBook";
    public static final String SERVE_PHONE_CALLBACK = "servePhoneCallback";

    /**
     * "logout" and SET_LOGOUT's "setLogout" are separate names.
     */
    public static final String LOGOUT = "logout";

    public static final String UMENG_EVENT_TAG = "umengEventTag";
    public static final String UMENG_EVENT_VALUE = "umengEventValue";


    public static final String GET_APP_VERSION = "getAppVersion";

    public static final String GOTO_GOODS = "gotoGoodsDetails";
    public static final String GOTO_WEBVIEW = "gotoWebview";
    /**
     * "toDrivingLicense" and "toDriversLicense" differ only in the middle word.
     */
    public static final String TO_DRIVING_LICENSE = "toDrivingLicense";
    public static final String PICK_DATE = "pickDate";
    public static final String TO_DRIVERS_LICENSE = "toDriversLicense";
    public static final String TO_MAIN_VIEW = "toMainView";
    public static final String TO_MILAVAN_HISTORY_ORDER = "toMilaVanHistoryOrder";
    public static final String TO_MILAVAN_SCAN = "toMilaVanScan";

    public static final String TO_RECHARGE_RECORD = "toRechargeRecord";
    /**
     * The value is toLauncherView.
     */
    public static final String TO_Launcher = "toLauncherView";
    public static final String TO_MILAVAN_SCAN_SEARCH = "toMilaVanScanSearch";

    public static final String GET_STS_URL = "getStsUrl";
    public static final String TO_UNION_PAY_WEBVIEW = "toUnionPayWebView";
    public static final String TO_SCAN_CODE = "toScanCode";

    public static final String TO_NOTIFY_CENTER = "toNotifyCenter";
    public static final String TO_DEPOSIT_RECHARGE = "toDepositRecharge";


    /**
     * The value is toHeatmapView.
     */
    public static final String TO_HWAT_MAP_VIEW = "toHeatmapView";

    /**
     * "toDeposit" is a prefix of TO_DEPOSIT_RECHARGE's value, so prefix matching would confuse the
     * two.
     */
    public static final String TO_DEPOSIT_VIEW = "toDeposit";
    public static final String TO_CHOOSE_PIC = "toChoosePic";
    public static final String TO_ALIPAY_RECHARGE_VIEW = "toAlipayRechargeView";

    public static final String TO_AUTH_FAIL_VIEW = "toAuthFailView";
    public static final String TO_AUTH_SELECT_VIEW = "toAuthSelectView";
    public static final String TO_LOCATION_CORRECT = "toLocationCorrect";
    public static final String TO_HEALTH_CERTIFICATE = "toHealthCertificate";
    public static final String TO_REWRITE_MY_ABILITY = "toRewriteMyAbility";
    public static final String TO_REWRITE_CERTIFICATION = "toRewriteCertification";
    public static final String TO_NAVIGATION = "toNavigation";

    /**
     * The value is toastWithImage, a prefix of the next constant's value.
     */
    public static final String TOSAT_IMAGE = "toastWithImage";
    public static final String TOAST_WITH_IMAGE_ERROR = "toastWithImageError";

    public static final String TO_SCAN_VIEW = "toScanView";

    public static final String TO_FACE_RECOGNITION = "toFaceRecognition"; // 人脸识别
    public static final String TO_IDENTITY_HAND_IMAGE = "toIdentityHandImage";
    public static final String TO_IDENTITY_HAND_IMAGE_VIEW = "toIdentityHandImageView";

    public static final String TAKE_PHOTO = "takePhoto";

    public static final String ROUTER_PUSH = "routerPush";
    /**
     * The value carries a "trade" prefix: tradeToOrderDetailView.
     */
    public static final String TO_ORDER_DETAIL_VIEW = "tradeToOrderDetailView";
    public static final String ON_LINE_SERVICE = "onlineService";//在线客服

    /**
     * All values in this class are currently distinct, which a switch using them as case labels
     * needs. Check a new value against the existing ones before adding it.
     */
    public static final String LOGIN = "login";

}
