/*
 * Keeps the logging agent's shared settings and mutable state as static fields. These cover file
 * and folder names, the batch size and retry limit, flag strings, monitor and request key names,
 * and the counters and lock that LogBaseHelper uses to decide when to upload.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

public class Constants {

    public static boolean ENABLED = true;
    // LogUtil.logByLevel drops levels above this
    public static int LOG_LEVEL = 2;
    /**
     * Counts entries written since the last successful hand-off to the upload service.
     * LogBaseHelper increments it under LOCK and resets it to zero when the service starts.
     */
    public static int logCount = 0;

    // log文件存储的统一文件夹名
    public static final String LOG_DIR = "/logs";
    // log正式文件名
    public static final String USER_LOG_FILE = "/userLog.txt";
    // log临时文件名
    public static final String USER_TEMP_LOG_FILE = "/userTempLog.txt";
    // log临时文件重命名的参照
    public static final String USER_LOG_NAME = "userLog";
    /**
     * The write that brings logCount to this value triggers an upload, even within three minutes
     * of the last one.
     */
    public static final int MAX_LOG_COUNT = 20;

    public static final String FLAG_YES = "Y";
    public static final String FLAG_NO = "N";

    // 监控异常类型的常量
    public static final String MONITOR_CONNECT_ERR = "MonitorPoint_ConnectErr";
    public static final String MONITOR_EXCEPTION = "MonitorPoint_Exception";

    public static final String SDK_VERSION = "1.0";

    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;

    public enum ExceptionType {
        TYPE_CONNECTERR(MONITOR_CONNECT_ERR), TYPE_EXCEPTION(MONITOR_EXCEPTION);

        private String type;

        private ExceptionType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    //当前页面的id
    public static final String KEY_CURRENT_VIEW_ID = "currentViewID";

    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_PRODUCT_VERSION = "productVersion";
    public static final String KEY_CLIENT_ID = "clientID";
    public static final String KEY_UUID = "uuID";
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_MODEL_VERSION = "modelVersion";
    public static final String KEY_REQUEST_TYPE = "requestType";
    public static final String KEY_MOBILE_BRAND = "mobileBrand";
    public static final String KEY_MOBILE_MODEL = "mobileModel";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_MOBILE_CARRIER = "mobileCarrier";
    public static final String KEY_MOBILE_IFA = "mobileIFA";
    public static final String KEY_MOBILE_IMEI = "mobileImei";
    public static final String KEY_MOBILE_IMSI = "mobileImsi";
    public static final String KEY_NETWORK_TYPE = "networkType";
    public static final String KEY_CHANNEL = "channel";


    /**
     * Every read, write and clear in LogBaseHelper synchronizes on this object, so file access and
     * the counters change one thread at a time.
     */
    public static Object LOCK = new Object();

    public static int uploadCount = 0;
    /**
     * Starts at zero, so the first write after process start is more than three minutes past it
     * and always attempts an upload.
     */
    public static long lastUploadTime = 0;

    public static int MAX_RETRY = 4;
}
