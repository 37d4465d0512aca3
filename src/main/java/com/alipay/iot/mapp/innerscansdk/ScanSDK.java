/*
 * Wraps a barcode and QR scanning backend behind a lazily created singleton. An init call picks
 * the backend from a String parameter map or from a device Profile, and start, stop and setLog
 * read the stored scan type again to route each call. Frame decodes go through AntGroupScanManager
 * and drop results whose first content is too short. They then feed processImageBackflow, which
 * captures up to three frames as grayscale JPEGs on one worker thread and hands them to a
 * callback, within per-day limits stored in SharedPreferences. isInited gates most public methods
 * and is only ever set true.
 */
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.streammedia.qr.OnedExtraItemInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrExtraItemInfo;
import com.alipay.streammedia.qr.QrNativeException;
import com.alipay.streammedia.qr.ScanConfig;
import com.alipay.streammedia.qr.TBarResult;
import com.newcapec.serialportlib.ScanNewcapecManager;
import com.newcapec.serialportlib.listener.OpenSerialPortCallback;
import com.newcapec.serialportlib.listener.Status;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSDK {

    private static final String TAG = "iot.mapp.innerscansdk";
    private static volatile ScanSDK sInstance = null;

    /**
     * Creates the shared instance lazily under the class lock, so every caller of this method gets
     * the same object. The constructor is package-private, so code in this package can still
     * create separate instances, each with its own state.
     */
    public static synchronized ScanSDK getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            sInstance = new ScanSDK();
            return sInstance;
        }
    }

    ScanSDK() {
    }

    static {
        // If the native library cannot be loaded, the error is only logged and class
        // initialisation still succeeds. The failure then shows up as UnsatisfiedLinkError when
        // either native method is called.
        try {
            System.loadLibrary("madecode");
        }catch (Throwable e){
            Log.e(TAG,"loadLibrary madecode exception");
        }
    }

    public native void nativeArgbToI420(byte yuv[], int[] argb, int width, int height);

    /**
     * Takes the destination first, unlike the Java nv21ToI420, which takes the NV21 source first.
     * Swapping the two arguments when moving between them would overwrite the input frame.
     */
    public native void nativeNV21ToI420(byte[] i420, byte[] nv21, int width, int height);

    /**
     * Carries only the camera rotation. initializeWithCommonSetting builds one from
     * CommonSetting.cameraRotate when ocrOn is true and passes null otherwise.
     */
    public static class OCRSetting {
        public int cameraRotate;

        public OCRSetting(int cameraRotate) {
            this.cameraRotate = cameraRotate;
        }
    }

    /**
     * Fields left at -1 (detectW, detectH, onedMode, instanceCount) compare equal to INVALID_ONED
     * in the profile init, so the profile defaults apply. cameraRotate, default 90, matters only
     * when ocrOn is true. Only the three boolean setters exist, so every other field is fixed by a
     * constructor. initializeWithCommonSetting reads the private fields directly.
     */
    public static class CommonSetting {
        private int detectW = -1;
        private int detectH = -1;
        private boolean ocrOn = false;
        private int cameraRotate = 90;
        private int onedMode = -1;
        private int instanceCount = -1;
        private boolean qrDetectOn = false;
        private String qrDetectModel;
        private boolean psensorOn = false;
        private boolean imageBackflowOn = false;

        public CommonSetting() {}

        public CommonSetting(int instanceCount) {
            this.instanceCount = instanceCount;
        }

        public CommonSetting(int detectW, int detectH, boolean ocrOn, int cameraRotate, int onedMode, int instanceCount, boolean qrDetectOn, String qrDetectModel, boolean psensorOn, boolean imageBackflowOn) {
            this.detectW = detectW;
            this.detectH = detectH;
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
            this.onedMode = onedMode;
            this.instanceCount = instanceCount;
            this.qrDetectOn = qrDetectOn;
            this.qrDetectModel = qrDetectModel;
            this.psensorOn = psensorOn;
            this.imageBackflowOn = imageBackflowOn;
        }

        public CommonSetting(boolean ocrOn, int cameraRotate) {
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
        }

        public void setImageBackflowOn(boolean imageBackflowOn) {
            this.imageBackflowOn = imageBackflowOn;
        }

        public void setQrDetectOn(boolean qrDetectOn) {
            this.qrDetectOn = qrDetectOn;
        }

        public void setPsensorOn(boolean psensorOn) {
            this.psensorOn = psensorOn;
        }
    }

    /**
     * Plain holder. getLastQrResultEvaluation returns the cached instance as is, and that field
     * starts as null.
     */
    public static class EvaluationResult {
        public Integrity integrity;
        public DistanceHint hint;
        public Rect detectRect;
        public byte[] data;

        public EvaluationResult(Integrity integrity, DistanceHint hint, Rect detectRect, byte[] data) {
            this.integrity = integrity;
            this.hint = hint;
            this.detectRect = detectRect;
            this.data = data;
        }
    }

    /**
     * The interval and threshold fields are in seconds. processImageBackflow and backflowImages
     * multiply backflowThreshold, backflowTriggerInterval and backflowReportInterval by 1000
     * before comparing them with millisecond clocks, so the defaults mean 12 s, 3 s and one hour.
     * backflowImageDownscale is the pixel step in downScaleY8, and 0 throws ArithmeticException
     * there. backflowImageQuality goes to YuvImage.compressToJpeg, which accepts 0 to 100.
     */
    public static class ImageBackflowConfig {
        public int backflowThreshold = 12;
        public int maxBackflowCountPerDay = 3;
        public int backflowReportInterval = 3600;
        public int backflowTriggerInterval = 3;
        public int backflowImageDownscale = 4;
        public int backflowImageQuality = 75;
        public boolean backflowFuseQrDetect = false;
        public boolean backflowFusePsensor = false;
        public String backflowImageCompressFormat = "jpeg";

        public ImageBackflowConfig() {

        }

        /**
         * Used by getImageBackflowConfig so the caller gets a separate object. Edits to that
         * object reach the live config only when it is passed back through setImageBackflowConfig.
         */
        ImageBackflowConfig(ImageBackflowConfig config) {
            this.backflowThreshold = config.backflowThreshold;
            this.maxBackflowCountPerDay = config.maxBackflowCountPerDay;
            this.backflowReportInterval = config.backflowReportInterval;
            this.backflowTriggerInterval = config.backflowTriggerInterval;
            this.backflowImageDownscale = config.backflowImageDownscale;
            this.backflowImageQuality = config.backflowImageQuality;
            this.backflowImageCompressFormat = config.backflowImageCompressFormat;
        }
    }

    /**
     * Each profile handled in the profile init picks a default detect size and a 1D mode.
     * Profile_Lazada_720P and Profile_Lazada_1080P have no case there, so the caller's width and
     * height pass through as given and mOnedMode keeps its current value.
     */
    public enum Profile {
        Profile_Camera_F4,
        Profile_Camera_F1,
        Profile_Ruyi_Low,
        Profile_Ruyi_High,
        Profile_Ruyi_800x600,
        Profile_Xinkaipu,
        Profile_Milavan_1080P,
        Profile_Milavan_720P,
        Profile_Other_720P,
        Profile_Other_1080P,
        Profile_Milavan_S002,
        Profile_Lazada_720P,
        Profile_Lazada_1080P,
        Profile_Golf,
        Profile_Milavan_S001

    }

    public enum Integrity {
        Result_Completed,
        Result_Partial_Completed,
        Result_Incomplete
    }

    public enum DistanceHint {
        Hint_Too_Close,
        Hint_Too_Far
    }

    /**
     * Receives normal results relayed from the serial-port scanner. It is also called with an
     * empty result when that scanner fails to open: resultStatus is "-3" for
     * Status.NO_PRODUCT_SUPPORT and "-2" for any other status, with the status text as subStatus.
     */
    public interface ScanResultCallback {
        void onScanResultAvailable(String result, String resultStatus, String subStatus);
    }

    /**
     * The images are JPEG bytes from resizeAndCompressImage, and t0Image is null when only T1 and
     * T2 were captured. timestamp is the millisecond time also stored in SharedPreferences. The
     * call runs on the backflow worker thread, not on the decoding thread.
     */
    public interface ImageBackflowCallback {
        void onImageBackflowAvailable(byte[] t0Image, byte[] t1Image, byte[] t2Image, long timestamp);
    }

    public static final int QR_MODE_TYPE_QR_NORMAL = 1;
    public static final int QR_MODE_TYPE_QR_NN = 2;
    public static final int QR_MODE_TYPE_ONED_V2 = 3;
    public static final int QR_MODE_TYPE_NA = -1;
    public static final int QR_MODE_TYPE_ONED_V4 = 5;

    /**
     * Bit flags combined with | into a 1D mode mask. For example, F4_ONED_MODE is ONED_CODE39 |
     * ONED_CODE128 = 16 + 32 = 48.
     */
    public static final int ONED_EAN13 = 1;
    public static final int ONED_EAN8 = 1 << 1;
    public static final int ONED_UPCA = 1 << 2;
    public static final int ONED_UPCE = 1 << 3;
    public static final int ONED_CODE39 = 1 << 4;
    public static final int ONED_CODE128 = 1 << 5;
    public static final int ONED_CODE93 = 1 << 8;
    public static final int TWOD_QRCODE = 1 << 17;

    /**
     * Minimum decoded length. When the first result's content is shorter, each array decode method
     * returns null. For example, a 5-character content is dropped and its frame never reaches
     * processImageBackflow.
     */
    private int DEFAULT_FILTER_CODE_LENGTH = 6;

    private ScanResultCallback mScanResultCallback = null;
    /**
     * Values accepted for SCAN_CODE_TYPE_PARAM. getScanCodeType maps each of the three numeric
     * strings to its private int id and any other String to SCAN_TYPE_ANTGROUP. The comparison is
     * exact and case-sensitive.
     */
    public static final String SCAN_CODE_TYPE_2018050400075454 = "2018050400075454";
    private static final int SCAN_TYPE_2018050400075454 = 1001;
    public static final String SCAN_CODE_TYPE_202108181503181576 = "202108181503181576";
    private static final int SCAN_TYPE_202108181503181576 = 1002;
    public static final String SCAN_CODE_TYPE_2018041600054976 = "2018041600054976";
    private static final int SCAN_TYPE_2018041600054976 = 1003;
    public static final String SCAN_CODE_TYPE_ANTGROUP = "AntGroup";
    private static final int SCAN_TYPE_ANTGROUP = 1000;
    /**
     * sysfs nodes of the proximity sensor driver. distanceDetect reads PSS1PO_CALI_VALUE through
     * getDevNodeValue on every call.
     */
    private static final String PSS1PO_CLOSE_TO_STATE = "/sys/bus/platform/drivers/als_ps/psstatus";
    private static final String PSS1PO_CALI_ENABLE = "/sys/bus/platform/drivers/als_ps/ltr507_ps_enable";
    private static final String PSS1PO_CALL_RESULT = "/sys/bus/platform/drivers/als_ps/nvvalue";
    private static final String PSS1PO_CALI_VALUE = "/sys/bus/platform/drivers/als_ps/ps";

    // 默认检测距离宽度
    private static final int DEFAULT_DETECT_WIDTH = 960;
    // 默认检测距离高度
    private static final int DEFAULT_DETECT_HEIGHT = 540;
    // 默认检测一维码模式
    private static final int F4_ONED_MODE = (ONED_CODE39 | ONED_CODE128);
    /**
     * F1_ONED_MODE sets none of the ONED_ flag bits. RUYI_ONED_MODE is 1 + 2 + 4 + 16 + 32 = 55.
     */
    private static final int F1_ONED_MODE = 0;
    private static final int RUYI_ONED_MODE = (ONED_EAN13 | ONED_EAN8 | ONED_UPCA | ONED_CODE39 | ONED_CODE128);
    private static final int GOLF_ONED_MODE = 895;
    private static final int MILAVAN_ONED_MODE = (ONED_CODE39 | ONED_CODE128);
    private static final int ALL_ONED_MODE = 4095;
    private static final int DEFAULT_ONED_MODE = 895;

    // 无效的一维码模式
    private static final int INVALID_ONED = -1;

    /**
     * Returned by getScanCodeType when SCAN_CODE_TYPE_PARAM is missing or its value is not a
     * String. The switch in the map-based commonInit has no case for it, so no backend is started
     * and that method returns false, yet isInited is still set.
     */
    private static final int SCAN_CODE_TYPE_NONE = -1;

    /**
     * Map keys read by the map-based commonInit. The numeric getters return a default for a
     * missing key and -1 for a value that is not a String or does not parse. For example, "1280"
     * gives 1280 and "wide" gives -1.
     */
    public static final String SCAN_CODE_TYPE_PARAM = "scan_code_type";
    public static final String SCAN_DETECT_WIDTH = "decode_detect_width";
    public static final String SCAN_DETECT_HEIGHT = "decode_detect_height";
    public static final String SCAN_ONED_MODE = "decode_oned_mode";
    public static final String SCAN_DECODE_INTERVAL_PARAM = "decode_interval";
    public static final String IMAGE_BACKFLOW = "scan_image_backflow";
    /**
     * The stored value is a String set of millisecond timestamps, one per delivered backflow
     * report. It enforces the per-day count and the report interval.
     */
    private static final String SHARED_PREFERENCES_REPO_KEY = "scan_sdk_backflow";
    private static final String SHARED_PREFERENCES_KEY = "backflow_ts";
    /**
     * 45,000 ms. While frames are being collected, a lone T1 capture older than this is dropped,
     * but only when neither qr detect nor psensor is enabled.
     */
    private static final long MAX_IMAGE_BACKFLOW_TIMEOUT = 45 * 1000;
    private Context mContext = null;
    /**
     * Ignored before init. Only SCAN_TYPE_ANTGROUP forwards the flag; the other scan types do
     * nothing here.
     */
    public void setLog(boolean enable){
        if (isInited) {
            Log.i(TAG, "setLog");
            if(getScanCodeType() == SCAN_TYPE_ANTGROUP){
                AntGroupScanManager.getInstance().setLog(enable);
            }
        } else {
            Log.e(TAG,"setLog need init first");
        }
    }

    /**
     * Relays results from the serial-port library to the caller's ScanResultCallback without
     * change. When no callback is registered, the result is only logged.
     */
    private com.newcapec.serialportlib.ScanResultCallback mNewcapecScanResultCallback = new com.newcapec.serialportlib.ScanResultCallback() {
        @Override
        public void onScanResultAvailable(String result, String resultStatus, String subStatus) {
            Log.i(TAG, "status : " + resultStatus
                    + ", subStatus: " + subStatus);
            if (mScanResultCallback != null) {
                Log.i(TAG, "qrResult length : " + result.length());
                mScanResultCallback.onScanResultAvailable(result, resultStatus, subStatus);
            }
        }
    };

    private QRNativeEngineApi qrDetectEngine = null;
    private boolean isInited = false;
    /**
     * Set by startScan and cleared by stopScan, so a repeated start or stop call returns early
     * instead of calling the backend twice.
     */
    private boolean isWorking = false;
    private String lastQrResultStatistics = null;
    private EvaluationResult lastQrResultEvaluation = null;
    /**
     * lastQrDetectResult and lastDistanceDetectResult cache the latest qrdetect and distanceDetect
     * outcomes. processImageBackflow reads them when the matching backflowFuse flag and detector
     * are enabled. Call qrdetect or distanceDetect on a frame before decoding it, or the decode
     * sees the previous frame's value.
     */
    private boolean lastQrDetectResult = false;
    private boolean lastDistanceDetectResult = false;
    /**
     * These ratios are only stored and returned through their setters and getters, and no range
     * check is applied.
     */
    private static final double DEFAULT_TOO_CLOSE_RATIO = 0.15;
    private static final double DEFAULT_TOO_FAR_RATIO = 0.07;
    private double mTooCloseRatio = DEFAULT_TOO_CLOSE_RATIO;
    private double mTooFarRatio = DEFAULT_TOO_FAR_RATIO;
    private boolean isEnableMotionDetect = false;

    /**
     * Starts with ALL_ONED_MODE. The profile init overwrites it with the profile's mask, and then
     * with an explicit onedMode if one is given.
     */
    private int mOnedMode = ALL_ONED_MODE;
    private String mCurrentScanVersion = "N/A";
    private Profile mProfile = null;
    private boolean mOCRMode = false;
    private boolean mOCREnable = false;
    private boolean mMultiCodeEnable = false;
    /**
     * True only after the profile init with instanceCount above 1; initWithConfig sets it false.
     */
    private boolean mMultiInstanceMode = false;
    private boolean mOnedEnhance = true;
    private boolean mQrDetectEnable = false;
    private boolean mPsensorEnable = false;
    private boolean mImageBackflowEnable = false;
    /**
     * Set by Profile_Milavan_S002 and Profile_Milavan_S001 during the profile init.
     */
    private boolean mHighOnedModels = false;
    private ImageBackflowConfig mImageBackflowConfig = new ImageBackflowConfig();

    private ImageBackflowCallback mImageBackflowCallback = null;

    /**
     * One HandlerThread serialises JPEG compression, cache clearing and report delivery, so those
     * steps run in the order they are posted. The map-based commonInit creates it when
     * scan_image_backflow is "1", the profile init when imageBackflowOn is true, and
     * setImageBackflow(true) when none exists yet.
     */
    private HandlerThread mWorkerThread = null;
    private Handler mWorkerHandler = null;

    /**
     * Pending T0 time from setT0Timestamp; 0 means none. processImageBackflow moves it into
     * mT0Timestamp on the next collected frame and resets it to 0.
     */
    private long mSettingT0Timestamp = 0;

    /**
     * JPEG caches for the three captures. They are written and nulled only inside runnables on
     * mWorkerHandler, never on the decoding thread.
     */
    private byte[] mImageCacheT0 = null;
    private byte[] mImageCacheT1 = null;
    private byte[] mImageCacheT2 = null;

    /**
     * Millisecond capture times, written on the decoding thread; 0 means the slot is empty. They
     * change at once, while the matching caches change later on the worker.
     */
    private long mT0Timestamp = 0;
    private long mT1Timestamp = 0;
    private long mT2Timestamp = 0;

    /**
     * Time of the last recognised frame that passed the sensitivity filter. For
     * backflowTriggerInterval seconds after it, unrecognised frames are not collected.
     */
    private long mLastImageBackflowTriggerTimestamp = 0;

    /**
     * A negative value makes distanceDetect return false without reading the sensor.
     */
    private int mPsensorCalibrationValue = -1;

    /**
     * Parameters given to the map-based commonInit, keeping only String keys. initWithConfig
     * replaces the content with the scan type alone. getScanCodeType and the other getters read it
     * again on every call.
     */
    private Hashtable<String, Object> mParams = new Hashtable<>();

    public void disableOnedCode128LminFilter() {
    }

    public void enableOnedCode128LminFilter() {
    }

    public void enableSaveImg() {
    }

    public void disableSaveImg() {
    }

    public void setOnedOCR(boolean enable) {
    }

    public void setMultiCodeOn(boolean enable) {
    }

    public void turnOnQrBenchmarkMode() {
    }

    public void setMotionDetectScore(int score) {
    }

    public void disableMotionDetect() {
    }

    public void enableMotionDetect() {
    }

    public void setOnedCnnSegmentationWidth(int width) {
    }

    /**
     * Ignored before init. Clears whatever callback is registered; the argument is not compared
     * with it.
     */
    public void unRegisterScanResultCallback(ScanResultCallback callback) {
        if (isInited) {
            if (mScanResultCallback != null) {
                mScanResultCallback = null;
            }
        } else {
            Log.e(TAG,"setScanResultCallback need init first");
        }
    }

    /**
     * Writes value to a sysfs node. An IOException is logged and not passed to the caller.
     */
    private void writeDevNode(String nodePath, String value) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(nodePath));
            writer.write(value);
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "writeDevNode exp: " + e.getMessage());
        }
    }

    /**
     * Reads the first line of a sysfs node through a 32-char buffer and trims it; for example,
     * "120\n" gives "120". On IOException the result is "-1", which distanceDetect parses as the
     * number -1.
     */
    private String getDevNodeValue(String nodePath) {
        String value = "-1";
        try {
            FileReader reader = new FileReader(nodePath);
            BufferedReader bufferedReader = new BufferedReader(reader, 32);
            value = bufferedReader.readLine();
            reader.close();
            value = value.trim();
        } catch (IOException e) {
            Log.e(TAG, "getDevNodeValue exp: " + e.getMessage());
            value = "-1";
        }
        return value;
    }

    /**
     * Copies entries with String keys into mParams and skips the rest; values of any type are
     * kept. A null value makes Hashtable.put throw NullPointerException, which reaches the caller
     * of commonInit.
     */
    private void configGlobalParams(Map map) {
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (key instanceof String) {
                mParams.put((String) key, value);
                Log.i(TAG, "commonInit key : " + key +", value : " + value);
            }
        }
        if(mParams.containsKey(SCAN_DECODE_INTERVAL_PARAM)) {
            Object object = mParams.get(SCAN_DECODE_INTERVAL_PARAM);
            if(object instanceof String) {
                try {
                    long codeScanInterval = Long.parseLong((String)object);
                    codeScanInterval = Math.min(codeScanInterval, 5000);
                } catch (NumberFormatException e) {

                }
            }
        }
    }

    private void clearGlobalParams() {
        if (!mParams.isEmpty()) {
            mParams.clear();
        }
    }

    private boolean isGlobalParamsEmpty() {
        return mParams.isEmpty();
    }

    /**
     * Maps the stored scan type string to an internal id (see the SCAN_CODE_TYPE_ constants).
     * Returns SCAN_CODE_TYPE_NONE when the key is missing or its value is not a String.
     */
    private int getScanCodeType() {
        int scanType = SCAN_CODE_TYPE_NONE;
        if(mParams.containsKey(SCAN_CODE_TYPE_PARAM)) {
            Object object = mParams.get(SCAN_CODE_TYPE_PARAM);
            if(object instanceof String) {
                try {
                    String scanTypeString = (String)object;
                    if (scanTypeString.equals(SCAN_CODE_TYPE_2018050400075454)) {
                        scanType = SCAN_TYPE_2018050400075454;
                    } else if (scanTypeString.equals(SCAN_CODE_TYPE_202108181503181576)) {
                        scanType = SCAN_TYPE_202108181503181576;
                    } else if (scanTypeString.equals(SCAN_CODE_TYPE_2018041600054976)) {
                        scanType = SCAN_TYPE_2018041600054976;
                    } else {
                        scanType = SCAN_TYPE_ANTGROUP;
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getScanCodeType exception");
                }
            }
        }
        Log.i(TAG, "getScanCodeType : " + scanType);
        return scanType;
    }

    /**
     * A missing key gives DEFAULT_DETECT_WIDTH (960), and "1280" gives 1280. A non-String or
     * unparseable value gives -1, which the engine init receives as is.
     */
    private int getScanDetectWidth() {
        int scanWidth = -1;
        if(mParams.containsKey(SCAN_DETECT_WIDTH)) {
            Object object = mParams.get(SCAN_DETECT_WIDTH);
            if(object instanceof String) {
                try {
                    Log.i(TAG, "SCAN_DETECT_WIDTH: " + object);
                    scanWidth = Integer.parseInt((String)object);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getScanDetectWidth exception");
                }
            }
        } else {
            scanWidth = DEFAULT_DETECT_WIDTH;
        }
        Log.i(TAG, "getScanDetectWidth : " + scanWidth);
        return scanWidth;
    }

    /**
     * Same rules as getScanDetectWidth, with DEFAULT_DETECT_HEIGHT (540) for a missing key.
     */
    private int getScanDetectHeight() {
        int scanHeight = -1;
        if(mParams.containsKey(SCAN_DETECT_HEIGHT)) {
            Object object = mParams.get(SCAN_DETECT_HEIGHT);
            if(object instanceof String) {
                try {
                    Log.i(TAG, "SCAN_DETECT_HEIGHT: " + object);
                    scanHeight = Integer.parseInt((String)object);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getScanDetectHeight exception");
                }
            }
        } else {
            scanHeight = DEFAULT_DETECT_HEIGHT;
        }
        Log.i(TAG, "getScanDetectHeight : " + scanHeight);
        return scanHeight;
    }

    /**
     * commonInit enables backflow only when this returns exactly 1, so only the string "1" turns
     * it on. A missing key, a non-String, an unparseable value or any other number leaves it off.
     */
    private int getImageBackflow() {
        int backflow = -1;
        if(mParams.containsKey(IMAGE_BACKFLOW)) {
            Object object = mParams.get(IMAGE_BACKFLOW);
            if(object instanceof String) {
                try {
                    Log.i(TAG, "IMAGE_BACKFLOW: " + object);
                    backflow = Integer.parseInt((String)object);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getImageBackflow exception");
                }
            }
        } else {
            backflow = DEFAULT_DETECT_HEIGHT;
        }
        Log.i(TAG, "getImageBackflow : " + backflow);
        return backflow;
    }

    /**
     * A missing key gives DEFAULT_ONED_MODE. A given string is parsed as a mask of ONED_ flags;
     * for example, "48" selects ONED_CODE39 and ONED_CODE128. Non-String or unparseable values
     * give -1.
     */
    private int getScanOnedMode() {
        int scanOnedMode = -1;
        if(mParams.containsKey(SCAN_ONED_MODE)) {
            Object object = mParams.get(SCAN_ONED_MODE);
            if(object instanceof String) {
                try {
                    Log.i(TAG, "SCAN_ONED_MODE: " + object);
                    scanOnedMode = Integer.parseInt((String)object);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getScanOnedMode exception");
                }
            }
        } else {
            scanOnedMode = DEFAULT_ONED_MODE;
        }
        Log.i(TAG, "getScanOnedMode : " + scanOnedMode);
        return scanOnedMode;
    }

    /**
     * Initialises AntGroupScanManager with a ScanConfig and stores SCAN_CODE_TYPE_ANTGROUP as the
     * scan type, so later start, stop and setLog calls route there. No result callback or backflow
     * worker is set up. If the engine init throws, isInited stays false and the call can be
     * retried. Once inited, further calls do nothing.
     */
    public void initWithConfig(Context context, ScanConfig config) throws QrNativeException, IOException {
        if (!isInited) {
            Log.d(TAG, "InitWithConfig");
            clearGlobalParams();
            mParams.put(SCAN_CODE_TYPE_PARAM, SCAN_CODE_TYPE_ANTGROUP);
            AntGroupScanManager.getInstance().init(context, config);
            mMultiInstanceMode = false;
            mProfile = null;
            mContext = context;
            mCurrentScanVersion = AntGroupScanManager.getInstance().version();
            isInited = true;
            Log.d(TAG, "commonInit mCurrentScanVersion : " + mCurrentScanVersion);
        }
    }

    /**
     * Returns true at once if any init path already ran, without storing the new callback or map.
     * Otherwise the callback is stored first, so the asynchronous serial-port failure handler can
     * use it. Then the map is parsed and the backend is chosen by scan type. isInited is set true
     * even when the backend init returned false or no case matched.
     */
    public boolean commonInit(Context context, Map map, ScanResultCallback callback) throws QrNativeException, IOException {
        boolean ret = false;
        if (isInited) {
            Log.i(TAG, "commonInit already inited");
            return true;
        }
        mScanResultCallback = callback;
        Log.d(TAG, "commonInit");
        clearGlobalParams();
        configGlobalParams(map);
        int scanType = getScanCodeType();
        int detectWidth = getScanDetectWidth();
        int detectHeight = getScanDetectHeight();
        int onedMode = getScanOnedMode();
        switch(scanType) {
            case SCAN_TYPE_ANTGROUP:
                // Single engine instance, with detect size and 1D mode taken from the map.
                ret = AntGroupScanManager.getInstance().init(context, onedMode, detectWidth, detectHeight, 1, true);
                mCurrentScanVersion = AntGroupScanManager.getInstance().version();
                break;
            case SCAN_TYPE_2018050400075454:
                ret = Scan2018050400075454Manager.getInstance().init();
                mCurrentScanVersion = Scan2018050400075454Manager.getInstance().version();
                break;
            case SCAN_TYPE_2018041600054976:
                ret = Scan2018041600054976Manager.getInstance().init();
                mCurrentScanVersion = Scan2018041600054976Manager.getInstance().version();
                break;
            case SCAN_TYPE_202108181503181576:
                // The serial-port init reports its outcome later through OpenSerialPortCallback,
                // so ret is set true without waiting. A failure arrives as an empty result on the
                // caller's ScanResultCallback.
                ScanNewcapecManager.getInstance().init(new OpenSerialPortCallback() {

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "SCAN_TYPE_202108181503181576 init success");
                    }

                    @Override
                    public void onFail(Status status) {
                        Log.e(TAG, "onFail");
                        if (mScanResultCallback != null) {
                            Log.e(TAG, "SCAN_TYPE_202108181503181576 init failed report " + status);
                            if (status.equals(Status.NO_PRODUCT_SUPPORT)) {
                                mScanResultCallback.onScanResultAvailable("","-3",status.toString());
                            } else {
                                mScanResultCallback.onScanResultAvailable("","-2",status.toString());
                            }
                        }
                    }
                });
                // The version and the result relay are set right after init is requested, whatever
                // its eventual outcome.
                mCurrentScanVersion = ScanNewcapecManager.getInstance().version();
                ScanNewcapecManager.getInstance().setScanResultCallback(mNewcapecScanResultCallback);
                ret = true;
                break;
        }
        int imageBackFlow = getImageBackflow();
        // The decode methods post to the worker thread once backflow is enabled, so the thread is
        // created before isInited becomes true.
        if (imageBackFlow == 1) {
            mWorkerThread = new HandlerThread("WorkerThread");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
            mImageBackflowEnable = true;
        }
        mContext = context;
        isInited = true;
        Log.d(TAG, "commonInit mCurrentScanVersion : " + mCurrentScanVersion);
        return ret;
    }

    /**
     * Width and height use -1 (INVALID_ONED) to mean "not given". Both must be set, or the profile
     * defaults replace both. For example, Profile_Milavan_720P with detectW -1 gets 640x360 even
     * if detectH was set. An explicit onedMode overrides the profile's mOnedMode. A call after
     * init does nothing.
     */
    private void commonInit(Context context, Profile profile, OCRSetting ocrSetting, int onedMode, int detectWidth, int detectHeight, int instanceCount, boolean qrDetectOn, String qrDetectModel, boolean psensorOn, boolean imageBackflow) throws QrNativeException, IOException {
        int width = detectWidth;
        int height = detectHeight;

        if (!isInited) {
            Log.d(TAG, "commonInit");
            // Only Profile_Camera_F4 and Profile_Camera_F1 change mOnedEnhance, to true and false;
            // the other cases leave its current value.
            switch (profile) {
                case Profile_Camera_F4:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = DEFAULT_DETECT_WIDTH;
                        height = DEFAULT_DETECT_HEIGHT;
                    }
                    mOnedMode = F4_ONED_MODE;
                    mOnedEnhance = true;
                    break;
                case Profile_Camera_F1:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 720;
                        height = DEFAULT_DETECT_HEIGHT;
                    }
                    mOnedMode = F1_ONED_MODE;
                    mOnedEnhance = false;
                    break;
                case Profile_Ruyi_Low:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 640;
                        height = 480;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Ruyi_High:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 720;
                        height = DEFAULT_DETECT_HEIGHT;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Xinkaipu:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 640;
                        height = 480;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Ruyi_800x600:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 400;
                        height = 300;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Milavan_1080P:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = DEFAULT_DETECT_WIDTH;
                        height = DEFAULT_DETECT_HEIGHT;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    break;
                case Profile_Milavan_720P:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 640;
                        height = 360;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    break;
                case Profile_Other_720P:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 640;
                        height = 360;
                    }
                    mOnedMode = ALL_ONED_MODE;
                    break;
                case Profile_Other_1080P:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = DEFAULT_DETECT_WIDTH;
                        height = DEFAULT_DETECT_HEIGHT;
                    }
                    mOnedMode = ALL_ONED_MODE;
                    break;
                case Profile_Milavan_S002:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 1638;
                        height = 1228;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    mHighOnedModels = true;
                    break;
                case Profile_Milavan_S001:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 1024;
                        height = 683;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    mHighOnedModels = true;
                    break;
                case Profile_Golf:
                    if(detectWidth != INVALID_ONED && detectHeight != INVALID_ONED) {
                        width = detectWidth;
                        height = detectHeight;
                    } else {
                        width = 1296;
                        height = 972;
                    }
                    mOnedMode = GOLF_ONED_MODE;
                    break;
                default:
                    break;
            }
            if (onedMode != INVALID_ONED) {
                mOnedMode = onedMode;
            }
            // Receives the resolved mOnedMode, the caller's instanceCount unchanged, and the
            // resolved width and height.
            AntGroupScanManager.getInstance().init(context, mOnedMode, width, height, instanceCount, true);
            // Same worker setup as the map-based init. It runs at most once because the whole
            // block is skipped after init.
            if (imageBackflow) {
                mWorkerThread = new HandlerThread("WorkerThread");
                mWorkerThread.start();
                mWorkerHandler = new Handler(mWorkerThread.getLooper());
                mImageBackflowEnable = true;
            }
            // Any instanceCount of 1 or less, including -1, keeps single-instance mode.
            if (instanceCount > 1) {
                mMultiInstanceMode = true;
            }
            mProfile = profile;
            mContext = context;
            mCurrentScanVersion = AntGroupScanManager.getInstance().version();
            isInited = true;
            Log.d(TAG, "commonInit mCurrentScanVersion : " + mCurrentScanVersion);
        }
    }

    /**
     * Like initialize, but also passes the OCRSetting through. Detect size, 1D mode and instance
     * count stay INVALID_ONED, so the profile defaults apply.
     */
    public synchronized void initializeWithOCR(Context context, Profile profile, OCRSetting ocrSetting) throws QrNativeException, IOException {
        commonInit(context, profile, ocrSetting, INVALID_ONED, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false, false);
    }

    /**
     * Uses only the profile's defaults: every optional value is passed as INVALID_ONED and every
     * extra feature is off.
     */
    public synchronized void initialize(Context context, Profile profile) throws QrNativeException, IOException {
        commonInit(context, profile, null, INVALID_ONED, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false, false);
    }

    /**
     * A onedMode other than INVALID_ONED replaces the profile's 1D mask, for example ONED_EAN13 |
     * ONED_EAN8 (3).
     */
    public synchronized void initializeWithOnedMode(Context context, Profile profile, int onedMode) throws QrNativeException, IOException {
        commonInit(context, profile, null, onedMode, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false, false);
    }

    public synchronized void initializeWithOCRAndOnedMode(Context context, Profile profile, OCRSetting ocrSetting, int onedMode) throws QrNativeException, IOException {
        commonInit(context, profile, ocrSetting, onedMode, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false, false);
    }

    /**
     * A null commonSetting behaves like initialize. With ocrOn false no OCRSetting is built, so
     * cameraRotate is ignored.
     */
    public synchronized void initializeWithCommonSetting(Context context, Profile profile, CommonSetting commonSetting) throws QrNativeException, IOException {
        if (commonSetting != null) {
            commonInit(context, profile, commonSetting.ocrOn ? new OCRSetting(commonSetting.cameraRotate) : null,
                    commonSetting.onedMode, commonSetting.detectW, commonSetting.detectH, commonSetting.instanceCount, commonSetting.qrDetectOn, commonSetting.qrDetectModel, commonSetting.psensorOn, commonSetting.imageBackflowOn);
        } else {
            commonInit(context, profile, null, INVALID_ONED, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false, false);
        }
    }

    /**
     * Converts packed ARGB ints to planar I420 with the integer BT.601 limited-range formula,
     * ignoring the alpha byte. The Y plane is width*height bytes, U starts at frameSize and V at
     * frameSize*5/4; for example, 4x2 needs 12 bytes, with U at 8 and V at 10. Null or too-short
     * arrays return silently and leave i420 unchanged.
     */
    public void argbToI420(byte[] i420, int argb[], int width, int height) {
        if ((null == i420) || (null == argb)) {
            Log.d(TAG, "argbToI420 invalid params");
            return;
        }
        int frameSize = width * height;
        if (i420.length < (frameSize * 3 / 2) || (argb.length < frameSize)) {
            Log.d(TAG, "i420 or argb length invalid");
            return;
        }
        int Y = 0;
        int U = frameSize;
        int V = frameSize * 5 / 4;
        int r;
        int g;
        int b;
        int y1, u, v;
        int index = 0;

        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                r = argb[index] & 0xff0000;
                r >>= 16;
                g = argb[index] & 0xff00;
                g >>= 8;
                b = argb[index] & 0x00ff;

                // Addition binds tighter than >>, so each line computes (sum + 128) >> 8, a
                // rounded divide by 256. For white (255,255,255): y = (56100 + 128) >> 8 = 219,
                // plus 16 gives 235. The u and v weights each sum to zero, so both give 128.
                y1 = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
                u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
                v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;

                // Values are clamped to 0..255 before the byte cast, so out-of-range results do
                // not wrap around.
                i420[Y++] = (byte) (y1 < 0 ? 0 : (y1 > 255 ? 255 : y1));
                // one U/V pair per 2x2 block
                if (j % 2 == 0 && k % 2 == 0) {
                    // Chroma is taken from the top-left pixel of each block, not averaged over the
                    // four pixels.
                    i420[U++] = (byte) (u < 0 ? 0 : (u > 255 ? 255 : u));
                    i420[V++] = (byte) (v < 0 ? 0 : (v > 255 ? 255 : v));
                }
                ++index;
            }
        }
    }

    /**
     * Copies the Y plane unchanged, then splits NV21's interleaved chroma, stored V before U, into
     * separate U and V planes. For 4x2 (frameSize 8), nv21[8]=V0, [9]=U0, [10]=V1, [11]=U1 become
     * i420[8..9]=U0,U1 and i420[10..11]=V0,V1. Null or too-short arrays return silently.
     */
    public void nv21ToI420(byte[] nv21, byte[] i420, int width, int height) {
        if ((null == i420) || (null == nv21)) {
            Log.d(TAG, "nv21ToI420 invalid params");
            return;
        }
        int frameSize = (width * height);
        if ((i420.length < (frameSize * 3 / 2)) || (nv21.length < (frameSize * 3 / 2))) {
            Log.d(TAG, "i420 or nv21 bytes length invalid");
            return;
        }
        // ByteBuffer.wrap with an offset sets each buffer's position to that offset, so put writes
        // straight into the matching region of i420.
        ByteBuffer bufferY = ByteBuffer.wrap(i420, 0, frameSize);
        ByteBuffer bufferU = ByteBuffer.wrap(i420, frameSize, frameSize / 4);
        ByteBuffer bufferV = ByteBuffer.wrap(i420, frameSize + frameSize / 4, frameSize / 4);
        bufferY.put(nv21, 0, frameSize);
        for (int i = frameSize; i < frameSize * 3 / 2; i += 2) {
            bufferV.put(nv21[i]);
            bufferU.put(nv21[i + 1]);
        }
    }

    public void setTooCloseRatio(double tooCloseRatio) {
        mTooCloseRatio = tooCloseRatio;
    }

    public void setTooFarRatio(double tooFarRatio) {
        mTooFarRatio = tooFarRatio;
    }

    public double getTooCloseRatio() {
        return mTooCloseRatio;
    }

    public double getTooFarRatio() {
        return mTooFarRatio;
    }

    /**
     * Ignored before init. Enabling reuses an existing worker thread or starts one. Disabling only
     * stops further collection and leaves the thread and any cached captures as they are.
     */
    public void setImageBackflow(boolean enable) {
        if (isInited) {
            mImageBackflowEnable = enable;
            if (enable) {
                if (null == mWorkerThread && null == mWorkerHandler) {
                    mWorkerThread = new HandlerThread("WorkerThread");
                    mWorkerThread.start();
                    mWorkerHandler = new Handler(mWorkerThread.getLooper());
                }
            }
        }
    }

    /**
     * Ignored before init or for null. The object is stored by reference, so later field changes
     * by the caller apply from the next processed frame.
     */
    public void setImageBackflowConfig(ImageBackflowConfig imageBackflowConfig) {
        if (isInited) {
            if (null == imageBackflowConfig) {
                return;
            }
            mImageBackflowConfig = imageBackflowConfig;
        }
    }

    /**
     * Returns null before init, otherwise a new copy of the live config.
     */
    public ImageBackflowConfig getImageBackflowConfig() {
        if (isInited) {
            return new ImageBackflowConfig(mImageBackflowConfig);
        } else {
            return null;
        }
    }

    /**
     * Ignored before init, so the callback must be set after one of the init calls.
     */
    public void setImageBackflowCallback(ImageBackflowCallback imageBackflowCallback) {
        if (isInited) {
            mImageBackflowCallback = imageBackflowCallback;
        }
    }

    public boolean isEnableMotionDetect() {
        return isEnableMotionDetect;
    }

    private void setWorkingStatus(boolean enable) {
        isWorking = enable;
    }

    private boolean getWorkingStatus() {
        return isWorking;
    }

    /**
     * Ignored before init and while already working. SCAN_TYPE_ANTGROUP and SCAN_CODE_TYPE_NONE
     * start nothing here, yet still set the working flag.
     */
    public void startScan() {
        if (isInited) {
            if(getWorkingStatus()) {
                return;
            }
            Log.i(TAG, "startScan");
            switch (getScanCodeType()) {
                case SCAN_TYPE_2018050400075454:
                    Scan2018050400075454Manager.getInstance().start();
                    break;
                case SCAN_TYPE_2018041600054976:
                    Scan2018041600054976Manager.getInstance().start();
                    break;
                case SCAN_TYPE_202108181503181576:
                    ScanNewcapecManager.getInstance().start();
                    break;
                default:
                    break;
            }
            setWorkingStatus(true);
        } else {
            Log.e(TAG,"startScan need init first");
        }
    }

    /**
     * Mirror of startScan. It returns early before init or when not working, and clears the
     * working flag even for scan types with no backend stop call.
     */
    public void stopScan() {
        if (isInited) {
            if(!getWorkingStatus()) {
                return;
            }
            Log.i(TAG, "stopScan");
            switch (getScanCodeType()) {
                case SCAN_TYPE_2018050400075454:
                    Scan2018050400075454Manager.getInstance().stop();
                    break;
                case SCAN_TYPE_2018041600054976:
                    Scan2018041600054976Manager.getInstance().stop();
                    break;
                case SCAN_TYPE_202108181503181576:
                    ScanNewcapecManager.getInstance().stop();
                    break;
                default:
                    break;
            }
            setWorkingStatus(false);
        } else {
            Log.e(TAG,"stopScan need init first");
        }
    }

    /**
     * Builds a JSON string from a decode result. Per-code details come from the first QR item and
     * the first 1D item only, while detectedNum and decodedNum add both kinds. Missing items give
     * zeros, binarizerIndex -1 and rotates [0,0,0]. A JSONException stops filling and the partly
     * filled JSON is still returned; a null result gives null.
     */
    private static String generateQrResultStat(QrDecodeResult qrResult, String scanVer) {
        if (null != qrResult) {
            JSONObject qrResultJson = new JSONObject();
            QrExtraItemInfo qrItem = null;
            OnedExtraItemInfo onedItem = null;
            int detectedNum = 0;
            int decodedNum = 0;

            if (null != qrResult.qrExtraInfo && null != qrResult.qrExtraInfo.items && qrResult.qrExtraInfo.items.size() > 0) {
                qrItem = qrResult.qrExtraInfo.items.get(0);
                detectedNum += qrResult.qrExtraInfo.detectedNum;
                decodedNum += qrResult.qrExtraInfo.decodedNum;
            }

            if (null != qrResult.onedExtraInfo && null != qrResult.onedExtraInfo.items && qrResult.onedExtraInfo.items.size() > 0) {
                onedItem = qrResult.onedExtraInfo.items.get(0);
                detectedNum += qrResult.onedExtraInfo.detectedNum;
                decodedNum += qrResult.onedExtraInfo.decodedNum;
            }

            try {
                if (!TextUtils.isEmpty(scanVer)) {
                    qrResultJson.put("ver", scanVer);
                }
                qrResultJson.put("qrMode", qrResult.qrMode);
                qrResultJson.put("detectedStatus", qrResult.detectedStatus);
                qrResultJson.put("isRecognized", qrResult.isRecognized);
                qrResultJson.put("totalTime", qrResult.totalTime);
                qrResultJson.put("xnnTime", qrResult.xnnTime);
                qrResultJson.put("dotsSize", null == qrItem ? 0 : qrItem.dotsSize);
                qrResultJson.put("pixelsPerDot", null == qrItem ? 0.0f : qrItem.pixelsPerDot);
                qrResultJson.put("ecLevel", null == qrItem ? 0 : qrItem.ecLevel);
                qrResultJson.put("isSensitivityFilter", qrResult.isSensitivityFilter);
                qrResultJson.put("sensitivityLevel", qrResult.sensitivityLevel);
                qrResultJson.put("detectedNum", detectedNum);
                qrResultJson.put("decodedNum", decodedNum);
                qrResultJson.put("barPixels", null == onedItem ? 0.0f : onedItem.onedBarPixels);
                qrResultJson.put("scaleFactor", null == onedItem ? 0.0f : onedItem.onedDecodeScaleFactor);
                qrResultJson.put("rotate", null == onedItem ? 0 : onedItem.onedRotate);
                qrResultJson.put("binarizerIndex", null == onedItem ? INVALID_ONED : onedItem.onedBinarizerIndex);
                qrResultJson.put("barType", null == onedItem ? 0 : onedItem.onedBarType);
                qrResultJson.put("qrDetectToDecodeCostTime", qrResult.qrDetectToDecodeCostTime);
                qrResultJson.put("qrMotionToDetectCostTime", qrResult.qrMotionToDetectCostTime);
                qrResultJson.put("qrDetectToDecodeCostFrames", qrResult.qrDetectToDecodeCostFrames);
                qrResultJson.put("qrMotionToDetectCostFrames", qrResult.qrMotionToDetectCostFrames);
                if (null != qrItem) {
                    JSONArray rotatesJson = new JSONArray();
                    // Copies the item's rotates element by element. Without an item, three zeros
                    // keep the array the same shape.
                    for (int i = 0; i < qrItem.rotates.length; i++) {
                        rotatesJson.put(qrItem.rotates[i]);
                    }
                    qrResultJson.put("rotates", rotatesJson);
                } else {
                    JSONArray rotatesJson = new JSONArray();
                    for (int i = 0; i < 3; i++) {
                        rotatesJson.put(0);
                    }
                    qrResultJson.put("rotates", rotatesJson);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            return qrResultJson.toString();
        } else {
            return null;
        }
    }

    /**
     * Checks run in this order: init, null frame, instanceId below the engine's instanceNum, then
     * format. Null qrMode and sensitivityLevel default to WorkMode.QR and SensitivityLevel.HIGH.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceIdAndYuv(int instanceId, byte yuv[], int width, int height, QRNativeEngineApi.WorkMode qrMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel, int imageFormat) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv error because of scansdk not initialized");
            return null;
        }
        if (null == yuv) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv invalid data");
            return null;
        }
        if (instanceId >= AntGroupScanManager.getInstance().instanceNum()) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv instanceId invalid");
            return null;
        }
        if (sensitivityLevel == null) {
            sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }
        if (qrMode == null) {
            qrMode = QRNativeEngineApi.WorkMode.QR;
        }
        // Only ImageFormat.NV21 is accepted; any other format returns null before the engine is
        // called.
        if (imageFormat != ImageFormat.NV21) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv image format not support");
            return null;
        }

        QrDecodeResult resultQR = AntGroupScanManager.getInstance().qrcodeDecodeV2WithInstanceIdAndYuv(instanceId, yuv, width, height, qrMode, sensitivityLevel, imageFormat);

        // Only the first result's length is checked. For example, content "ABC12" (5 < 6) returns
        // null and skips backflow, while an empty result list passes through to backflow.
        if (!resultQR.getQrResult().isEmpty() && resultQR.getQrResult().get(0).content.length() < getDecodeFilterLength()) {
            Log.w(TAG, "qrcodeDecodeV2 code too short");
            return null;
        } else {
            // Backflow gets the caller's frame array itself, which the worker compresses later.
            processImageBackflow(resultQR, yuv, width, height);
            return resultQR;
        }
    }

    /**
     * Same flow as the instance Yuv variant, without the format check but with a rule that width
     * and height must be positive.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceId(int instanceId, byte bytes[], int width, int height, QRNativeEngineApi.WorkMode qrMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId error because of scansdk not initialized");
            return null;
        }
        if (null == bytes) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId invalid data");
            return null;
        }
        if (instanceId >= AntGroupScanManager.getInstance().instanceNum()) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId instanceId invalid");
            return null;
        }
        if (width <= 0 || height <= 0) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId invalid w/h");
            return null;
        }

        if (sensitivityLevel == null) {
            sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }
        if (qrMode == null) {
            qrMode = QRNativeEngineApi.WorkMode.QR;
        }
        QrDecodeResult resultQR = AntGroupScanManager.getInstance().qrcodeDecodeV2WithInstanceId(instanceId, bytes, width, height, qrMode, sensitivityLevel);

        if (!resultQR.getQrResult().isEmpty() && resultQR.getQrResult().get(0).content.length() < getDecodeFilterLength()) {
            Log.w(TAG, "qrcodeDecodeV2WithInstanceId code too short");
            return null;
        } else {
            processImageBackflow(resultQR, bytes, width, height);
            return resultQR;
        }
    }

    /**
     * Returns true when the sensor reading is strictly above the calibration value: with
     * calibration 100, a reading of 101 gives true and 100 gives false. Returns false before init,
     * when psensor is disabled, when the calibration value is negative, or when parsing fails.
     * Each call first resets the cached result, so a failed call leaves false rather than the
     * previous value.
     */
    public boolean distanceDetect() {
        lastDistanceDetectResult = false;
        if (!isInited) {
            Log.e(TAG, "distance detect error because of scansdk not initialized");
            lastDistanceDetectResult = false;
            return lastDistanceDetectResult;
        }

        if (!mPsensorEnable) {
            lastDistanceDetectResult = false;
            return lastDistanceDetectResult;
        }

        if (mPsensorCalibrationValue < 0) {
            Log.e(TAG, "psensor disable");
            lastDistanceDetectResult = false;
            return lastDistanceDetectResult;
        }

        lastDistanceDetectResult = false;

        try {
            // A failed read gives "-1", which is never above the non-negative calibration value
            // checked above, so the result is false.
            int value = Integer.parseInt(getDevNodeValue(PSS1PO_CALI_VALUE));
            if (value > mPsensorCalibrationValue) {
                lastDistanceDetectResult = true;
            } else {
                lastDistanceDetectResult = false;
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "psensor value parse exp: " + e.getMessage());
        }

        return lastDistanceDetectResult;
    }

    /**
     * Runs the detect engine on a frame and caches the outcome for processImageBackflow. Returns
     * false before init, for a null frame, when detection is disabled or has no engine, and when
     * the engine throws QrNativeException.
     */
    public boolean qrdetect(byte bytes[], int width, int height) {
        lastQrDetectResult = false;
        if (!isInited) {
            Log.e(TAG, "qrdetect error because of scansdk not initialized");
            lastQrDetectResult = false;
            return lastQrDetectResult;
        }

        if (null == bytes) {
            Log.e(TAG, "qrdetect invalid data");
            lastQrDetectResult = false;
            return lastQrDetectResult;
        }

        if (!mQrDetectEnable || null == qrDetectEngine) {
            lastQrDetectResult = false;
            return lastQrDetectResult;
        }

        lastQrDetectResult = false;

        try {
            lastQrDetectResult = qrDetectEngine.qrDetect(bytes, width, height);
        } catch (QrNativeException e) {
            Log.e(TAG, e.getName() + e.getCode());
        }

        return lastQrDetectResult;
    }

    /**
     * Adds the remainder. With alignment 2, the only value passed here, this rounds an odd size up
     * to the next even one: 5 becomes 6 and 4 stays 4.
     */
    private static int sizeAlign(int size, int alignment) {
        return size + size % alignment;
    }

    /**
     * Nearest-neighbour downscale of the luma plane: keeps every downScaleSize-th pixel of every
     * downScaleSize-th row from the first width*height bytes. The output is sized as an NV21 frame
     * of the even-aligned scaled size and prefilled with 127, so the chroma area is near neutral
     * and the JPEG comes out grayscale. For example, 1280x720 with step 4 gives 320x180: 57,600
     * luma samples in an 86,400-byte buffer.
     */
    private static byte[] downScaleY8(byte originalBytes[], int width, int height, int downScaleSize) {
        int i, j;
        int k = 0;
        byte scaledBytes[] = new byte[(sizeAlign(width / downScaleSize, 2) * sizeAlign(height / downScaleSize, 2)) * 3 / 2];
        Arrays.fill(scaledBytes, (byte) 127);
        for (i = 0; i < height; i = i + downScaleSize) {
            for (j = 0; j < width; j = j + downScaleSize) {
                scaledBytes[k] = originalBytes[i * width + j];
                k++;
            }
        }
        return scaledBytes;
    }

    /**
     * Timestamps reset at once on the calling thread. The caches are nulled by a runnable queued
     * behind any pending saves, so a capture queued earlier is discarded rather than left behind.
     */
    private void clearImageBackflow() {
        mT0Timestamp = 0;
        mT1Timestamp = 0;
        mT2Timestamp = 0;
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT0 = null;
                mImageCacheT1 = null;
                mImageCacheT2 = null;
            }
        });
    }

    /**
     * Downscales to luma-only NV21 and compresses it as JPEG. The YuvImage size and crop rect use
     * the same even-aligned dimensions as the buffer from downScaleY8.
     */
    private byte[] resizeAndCompressImage(byte[] origin, int width, int height, int downscale, int quality) {
        ByteArrayOutputStream jpegOutputStream = new ByteArrayOutputStream();
        final byte[] scaled = downScaleY8(origin, width, height, downscale);
        new YuvImage(scaled, ImageFormat.NV21, sizeAlign(width / downscale, 2), sizeAlign(height / downscale, 2), null).compressToJpeg(new Rect(0, 0, sizeAlign(width / downscale, 2), sizeAlign(height / downscale, 2)), quality, jpegOutputStream);
        return jpegOutputStream.toByteArray();
    }

    /**
     * Compression runs later on the worker and reads downscale and quality from the config at that
     * moment. The frame array is referenced, not copied, so its contents when the runnable runs
     * are what get encoded.
     */
    private void saveT1BackflowImage(final byte[] yuv, final int width, final int height) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT1 = resizeAndCompressImage(yuv, width, height, mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    /**
     * Same as saveT1BackflowImage, but fills the T2 cache.
     */
    private void saveT2BackflowImage(final byte[] yuv, final int width, final int height) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT2 = resizeAndCompressImage(yuv, width, height, mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    /**
     * Same as saveT1BackflowImage, but fills the T0 cache.
     */
    private void saveT0BackflowImage(final byte[] yuv, final int width, final int height) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT0 = resizeAndCompressImage(yuv, width, height, mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    /**
     * Orders report timestamps numerically into a new TreeSet, so the set from getStringSet is not
     * changed in place. If either string does not parse, the pair is compared as text. Numeric
     * order puts "999" before "1000", which text order would reverse. Entries that compare equal
     * are kept only once.
     */
    private TreeSet<String> sortReports(Set<String> origin) {
        TreeSet<String> sorted = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                long v1 = 0;
                long v2 = 0;
                try {
                    v1 = Long.parseLong(o1);
                    v2 = Long.parseLong(o2);
                } catch (NumberFormatException e) {
                    return o1.compareTo(o2);
                }
                if (v1 < v2) {
                    return -1;
                } else if (v1 > v2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        sorted.addAll(origin);
        return sorted;
    }

    /**
     * Drops entries more than 24 h (86,400,000 ms) old and returns the same set. An unparseable
     * entry counts as time 0 and so is dropped. Removal goes through a separate set because
     * removing while iterating would throw ConcurrentModificationException.
     */
    private TreeSet<String> trimOver24HoursReports(TreeSet<String> originReports) {
        HashSet<String> toRemove = new HashSet<>();
        Iterator<String> iterator = originReports.iterator();
        long currentTs = System.currentTimeMillis();
        while (iterator.hasNext()) {
            String ts = iterator.next();
            long timestamp = 0;
            try {
                timestamp = Long.parseLong(ts);
            } catch (NumberFormatException e) {

            }
            if (currentTs - timestamp > 24 * 60 * 60 * 1000) {
                toRemove.add(ts);
            }
        }
        originReports.removeAll(toRemove);
        return originReports;
    }

    /**
     * Runs on the worker thread. With no stored reports, or none left within 24 h, it records now
     * and delivers. Otherwise it delivers only when fewer than maxBackflowCountPerDay recent
     * reports exist and the newest is at least backflowReportInterval seconds old. For example,
     * with max 3, interval 3600 s and the newest report 3,000,000 ms ago: 3,000,000 < 3,600,000,
     * so nothing is stored or delivered.
     */
    private void backflowImages(byte[] image0, byte[] image1, byte[] image2) {
        long timestamp = 0;
        Log.i(TAG, "backflow images begin t0 = " + ((null == image0) ? 0 : image0.length) + ", t1 = " + image1.length + ", t2 = " + image2.length);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE).edit();
        Set<String> reports = mContext.getSharedPreferences(SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE).getStringSet(SHARED_PREFERENCES_KEY, null);
        long current = System.currentTimeMillis();
        // getStringSet returns null when the key was never written, which this branch handles like
        // an empty set.
        if (null == reports || reports.size() == 0) {
            HashSet<String> oneLog = new HashSet<>();
            oneLog.add(String.valueOf(current));
            editor.putStringSet(SHARED_PREFERENCES_KEY, oneLog);
            editor.apply();
            if (null != mImageBackflowCallback) {
                mImageBackflowCallback.onImageBackflowAvailable(image0, image1, image2, current);
            }
        } else {
            Log.i(TAG, "backflow record list = " + reports);
            TreeSet<String> sorted = sortReports(reports);
            TreeSet<String> trimmed = trimOver24HoursReports(sorted);
            if (trimmed.size() == 0) {
                HashSet<String> oneLog = new HashSet<>();
                oneLog.add(String.valueOf(current));
                editor.putStringSet(SHARED_PREFERENCES_KEY, oneLog);
                editor.apply();
                if (null != mImageBackflowCallback) {
                    mImageBackflowCallback.onImageBackflowAvailable(image0, image1, image2, current);
                }
            } else {
                // Because of the numeric ordering, last() is the newest stored report.
                String last = trimmed.last();
                try {
                    timestamp = Long.parseLong(last);
                } catch (NumberFormatException e) {

                }
                // A skipped report writes nothing back, so expired entries stay stored until a
                // later report succeeds.
                if (trimmed.size() >= mImageBackflowConfig.maxBackflowCountPerDay) {
                    Log.i(TAG, "backflow report reach max count(" + mImageBackflowConfig.maxBackflowCountPerDay + ") per day");
                    return;
                }
                if (current - timestamp < mImageBackflowConfig.backflowReportInterval * 1000) {
                    Log.i(TAG, "backflow report less than report interval(" + mImageBackflowConfig.backflowReportInterval + ")");
                    return;
                }
                // The new time is added after both checks and saved before the callback runs, so
                // it counts towards the limits even if the callback is slow.
                trimmed.add(String.valueOf(current));
                editor.putStringSet(SHARED_PREFERENCES_KEY, trimmed);
                editor.apply();
                if (null != mImageBackflowCallback) {
                    mImageBackflowCallback.onImageBackflowAvailable(image0, image1, image2, current);
                }
            }
        }
        Log.i(TAG, "backflow images end");
    }

    /**
     * Posted after the save runnables of the same cycle, so the worker has filled the caches
     * before reading them. Clearing then empties all three timestamps and caches.
     */
    private void backflowT0T1T2Image() {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                backflowImages(mImageCacheT0, mImageCacheT1, mImageCacheT2);
                clearImageBackflow();
            }
        });
    }

    /**
     * Two-part variant without T0; the callback receives null for t0Image.
     */
    private void backflowT1T2Image() {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                backflowImages(null, mImageCacheT1, mImageCacheT2);
                clearImageBackflow();
            }
        });
    }

    /**
     * Collects frames while decoding fails and decides on success whether to report. While frames
     * are unrecognised, T0 is the first collected frame after a new setT0Timestamp. T1 is a frame
     * with detectedStatus 0 that passes the sensor gates and qrMode check, and T2 is a frame with
     * non-zero detectedStatus after T1. On a recognised, unfiltered frame, both T1 and T2 must
     * exist and the decode must come more than backflowThreshold seconds after T0, or after T1
     * when there is no T0. Otherwise everything is cleared.
     */
    private void processImageBackflow(QrDecodeResult result, byte[] yuv, int width, int height) {
        boolean qrDetectResult;
        boolean psensorResult;
        long timestamp;

        if (!mImageBackflowEnable || null == mImageBackflowConfig) {
            return;
        }

        if (!result.isRecognized) { // T0, T1, T2 data collection stage
            timestamp = System.currentTimeMillis();
            // Cooldown after a report decision. With backflowTriggerInterval 3, a frame 2,500 ms
            // after the last trigger is ignored, while one 3,500 ms after resets the trigger to 0
            // and goes on. The initial value 0 lets the first frame through.
            if (timestamp - mLastImageBackflowTriggerTimestamp < mImageBackflowConfig.backflowTriggerInterval * 1000) {
                return;
            } else {
                mLastImageBackflowTriggerTimestamp = 0;
            }

            // Captures T0 once per new value from setT0Timestamp. mT0Timestamp takes the caller's
            // time rather than now, and later comparisons assume that time came from
            // System.currentTimeMillis.
            if (0 != mSettingT0Timestamp && (0 == mT0Timestamp || mT0Timestamp != mSettingT0Timestamp)) {
                Log.i(TAG, "backflow trigger t0");
                saveT0BackflowImage(yuv, width, height);
                mT0Timestamp = mSettingT0Timestamp;
                mSettingT0Timestamp = 0;
            }

            // A fuse flag gates only when the matching detector is enabled; otherwise the gate
            // passes. The cached values come from the latest qrdetect and distanceDetect calls.
            if (mImageBackflowConfig.backflowFuseQrDetect) {
                if (mQrDetectEnable) {
                    qrDetectResult = lastQrDetectResult;
                } else {
                    qrDetectResult = true;
                }
            } else {
                qrDetectResult = true;
            }

            if (mImageBackflowConfig.backflowFusePsensor) {
                if (mPsensorEnable) {
                    psensorResult = lastDistanceDetectResult;
                } else {
                    psensorResult = true;
                }
            } else {
                psensorResult = true;
            }

            // T1 is replaced only when T0 is later than it, so it stays the first qualifying frame
            // after the latest T0.
            if (qrDetectResult && psensorResult && 4 != result.qrMode && 0 == result.detectedStatus) {
                if (0 == mT1Timestamp) {
                    Log.i(TAG, "backflow trigger t1");
                    saveT1BackflowImage(yuv, width, height);
                    mT1Timestamp = System.currentTimeMillis();
                } else {
                    if (mT1Timestamp < mT0Timestamp) {
                        Log.i(TAG, "backflow t1 refresh");
                        saveT1BackflowImage(yuv, width, height);
                        mT1Timestamp = System.currentTimeMillis();
                    }
                }
            }

            // T2 needs an existing T1. The else branch also refreshes T2 when T1 was refreshed
            // after it; with both at 0 the test 0 < 0 fails and nothing is saved.
            if (0 != result.detectedStatus) {
                if (0 == mT2Timestamp && 0 != mT1Timestamp) {
                    Log.i(TAG, "backflow trigger t2");
                    saveT2BackflowImage(yuv, width, height);
                    mT2Timestamp = System.currentTimeMillis();
                } else {
                    if (mT2Timestamp < mT1Timestamp) {
                        Log.i(TAG, "backflow t2 refresh");
                        saveT2BackflowImage(yuv, width, height);
                        mT2Timestamp = System.currentTimeMillis();
                    }
                }
            }
            // drop a stale T1 capture when neither T0 nor T2 followed in time
            if (0 == mT0Timestamp && 0 == mT2Timestamp) {
                // Only applies when neither detector is enabled. For example, with T1 at 1,000 ms
                // and a frame at 47,000 ms, 46,000 > 45,000, so the captures are cleared.
                if (!mQrDetectEnable && !mPsensorEnable) {
                    if (timestamp - mT1Timestamp > MAX_IMAGE_BACKFLOW_TIMEOUT) {
                        clearImageBackflow();
                    }
                }
            }
        } else { // data decode OK stage
            // A sensitivity-filtered result drops the captures without starting the cooldown.
            if (!result.isSensitivityFilter()) {
                timestamp = System.currentTimeMillis();
                if (0 == mT2Timestamp || 0 == mT1Timestamp) {
                    clearImageBackflow();
                } else {
                    if (0 != mT0Timestamp) { // three part data
                        Log.i(TAG, "backflow trigger ready report");
                        // With backflowThreshold 12 and T0 at 0, a success at 15,000 ms reports,
                        // while a success at 9,000 ms only clears.
                        if (timestamp - mT0Timestamp > mImageBackflowConfig.backflowThreshold * 1000) {
                            Log.i(TAG, "backflow trigger report");
                            backflowT0T1T2Image();
                        } else {
                            clearImageBackflow();
                        }
                    } else { // two part data
                        Log.i(TAG, "backflow trigger ready report");
                        if (timestamp - mT1Timestamp > mImageBackflowConfig.backflowThreshold * 1000) {
                            Log.i(TAG, "backflow trigger report");
                            backflowT1T2Image();
                        } else {
                            clearImageBackflow();
                        }
                    }
                }
                // Starts the cooldown checked at the top of the unrecognised branch, whether or
                // not a report was sent.
                mLastImageBackflowTriggerTimestamp = timestamp;
            } else {
                clearImageBackflow();
            }
        }
    }

    /**
     * Ignored before init. Expects a System.currentTimeMillis value; 0 means no pending T0 and is
     * never captured.
     */
    public void setT0Timestamp(long timestamp) {
        if (isInited) {
            mSettingT0Timestamp = timestamp;
        }
    }

    private int getDecodeFilterLength() {
        return DEFAULT_FILTER_CODE_LENGTH;
    }

    /**
     * Checks init, null frame, NV21 format and positive size, and defaults null modes. It then
     * filters and feeds backflow in the same way as the other array decoders.
     */
    public QrDecodeResult qrcodeDecodeV2WithYuv(byte[] yuv, int width, int height, QRNativeEngineApi.WorkMode qrMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel, int imageFormat) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv error because of scansdk not initialized");
            return null;
        }
        if (null == yuv) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv invalid data");
            return null;
        }
        if (imageFormat != ImageFormat.NV21) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv image format not support");
            return null;
        }
        if (width <= 0 || height <= 0) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv invalid w/h");
            return null;
        }
        if (sensitivityLevel == null) {
            sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }
        if (qrMode == null) {
            qrMode = QRNativeEngineApi.WorkMode.QR;
        }
        QrDecodeResult resultQR = AntGroupScanManager.getInstance().qrcodeDecodeV2WithYuv(yuv, width, height, qrMode, sensitivityLevel, imageFormat);

        if (!resultQR.getQrResult().isEmpty() && resultQR.getQrResult().get(0).content.length() < getDecodeFilterLength()) {
            Log.w(TAG, "qrcodeDecodeV2WithYuv code too short");
            return null;
        } else {
            processImageBackflow(resultQR, yuv, width, height);
            return resultQR;
        }
    }

    /**
     * Decodes a raw frame array. The same array goes to processImageBackflow, which treats its
     * first codeWidth*codeHeight bytes as luma.
     */
    public QrDecodeResult qrcodeDecodeV2(byte[] qrcodeData, int codeWidth, int codeHeight, QRNativeEngineApi.WorkMode qrMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2 error because of scansdk not initialized");
            return null;
        }
        if (null == qrcodeData) {
            Log.e(TAG, "qrcodeDecodeV2 invalid data");
            return null;
        }
        if (codeWidth <= 0 || codeHeight <= 0) {
            Log.e(TAG, "qrcodeDecodeV2 invalid w/h");
            return null;
        }
        if (sensitivityLevel == null) {
            sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }
        if (qrMode == null) {
            qrMode = QRNativeEngineApi.WorkMode.QR;
        }
        QrDecodeResult resultQR = AntGroupScanManager.getInstance().qrcodeDecodeV2(qrcodeData, codeWidth, codeHeight, qrMode, sensitivityLevel);

        if (!resultQR.getQrResult().isEmpty() && resultQR.getQrResult().get(0).content.length() < getDecodeFilterLength()) {
            Log.w(TAG, "qrcodeDecodeV2 code too short");
            return null;
        } else {
            processImageBackflow(resultQR, qrcodeData, codeWidth, codeHeight);
            return resultQR;
        }
    }

    /**
     * Buffer-array variant. It applies the same checks and length filter but does not run
     * processImageBackflow, so these frames never become backflow captures.
     */
    public QrDecodeResult qrcodeDecodeV2(ByteBuffer[] qrcodeDataBuffers, int codeWidth, int codeHeight, QRNativeEngineApi.WorkMode qrMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2 error because of scansdk not initialized");
            return null;
        }
        if (null == qrcodeDataBuffers) {
            Log.e(TAG, "qrcodeDecodeV2 invalid dataBuffer");
            return null;
        }
        if (codeWidth <= 0 || codeHeight <= 0) {
            Log.e(TAG, "qrcodeDecodeV2 invalid w/h");
            return null;
        }
        if (sensitivityLevel == null) {
            sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }
        if (qrMode == null) {
            qrMode = QRNativeEngineApi.WorkMode.QR;
        }
        QrDecodeResult resultQR = AntGroupScanManager.getInstance().qrcodeDecodeV2(qrcodeDataBuffers, codeWidth, codeHeight, qrMode, sensitivityLevel);
        if (!resultQR.getQrResult().isEmpty() && resultQR.getQrResult().get(0).content.length() < getDecodeFilterLength()) {
            Log.w(TAG, "qrcodeDecodeV2 code too short");
            return null;
        } else {
            return resultQR;
        }
    }

    /**
     * Returns the cached statistics string, which starts as null.
     */
    public String getLastQrResultStat() {
        return lastQrResultStatistics;
    }

    public EvaluationResult getLastQrResultEvaluation() {
        return lastQrResultEvaluation;
    }
    /**
     * The fixed prefix is followed by the engine version captured at init, or "N/A" before any
     * init.
     */
    public String getSDKVersion() {
        return "10.0.0.20220124150620, Core: " + mCurrentScanVersion;
    }
}
