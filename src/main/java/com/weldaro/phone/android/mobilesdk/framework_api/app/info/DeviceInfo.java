/*
 * Holds one process-wide DeviceInfo that captures screen metrics, brand, model, network type, IMEI
 * and IMSI once at creation and serves them through getters. createInstance2 must run before
 * getInstance, which otherwise throws. The carrier is worked out lazily: getOperator routes the
 * call through the SafeAspectJ around advice together with the method's SafeGuard annotation, and
 * the advice reaches resolveOperator through DeviceInfo$AjcClosure1. Other helpers build an app
 * folder on external storage, format a timestamp, and read the app id and key from DwdApplication.
 */
package com.weldaro.phone.android.mobilesdk.framework_api.app.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.SafeAspectJ;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.io.File;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设备相关信息
 *
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    public static final String CARRIER_CMCC = "cmcc";//移动
    public static final String CARRIER_CUCC = "cucc";//联通
    public static final String CARRIER_CTCC = "ctcc";//电信
    public static final String UNKNOWN_CARRIER = "unknown";
    public static final String NULL_VALUE = "null";
    public static final int VALUE_LENGTH = 15;

    /**
     * Set only by createInstance2. Both it and getInstance synchronize on the class, so the
     * instance is created once.
     */
    private static DeviceInfo instance;
    /**
     * Static part of the getOperator join point. It is built in the static initializer and reused
     * by every call, so only the per-call JoinPoint is new.
     */
    private static JoinPoint.StaticPart getOperatorStaticPart;
    /**
     * Cached SafeGuard annotation of getOperator, looked up by reflection on the first call. If
     * two threads race, the lookup is only repeated.
     */
    private static Annotation safeGuardAnnotation;
    /**
     * 手机型号
     */
    private String model;
    /**
     * 生产厂商
     */
    private String brand;
    /**
     * 运营商
     */
    private String carrier;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 屏幕密度
     */
    private int screenDensity;
    /**
     * imei
     */
    private String imei;
    /**
     * imsi
     */
    private String imsi;

    /**
     * The pattern yyMMddHHmmss yields twelve digits, two per field from year down to second, with
     * no separators.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
    /**
     * 无线网的操作
     */
    private WifiManager wifiManager;
    /**
     * 网络类型
     */
    private String networkType;
    private Context context;

    static {
        initJoinPoints();
    }

    // 运营商查询方法的切面连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("DeviceInfo.java", DeviceInfo.class);
        getOperatorStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getOperator",
                        "com.weldaro.phone.android.mobilesdk.framework_api.app.info.DeviceInfo", "", "", "", "java.lang.String"),
                230);
    }

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Throws IllegalStateException rather than creating an instance, because no Context is
     * available here.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "DeviceManager must be create by call createInstance(Context context)");
        } else {
            return instance;
        }
    }

    /**
     * Later calls ignore their Context and return the existing instance, so init runs at most
     * once.
     */
    public static synchronized DeviceInfo createInstance2(Context context) throws NoSuchMethodException {
        if (instance == null) {
            instance = new DeviceInfo(context);
            instance.init();
        }
        return instance;
    }

    /**
     * Reads every cached value once. The getters never refresh them, so network type, IMEI and
     * IMSI reflect the moment of creation.
     */
    private void init() throws NoSuchMethodException {
        // 屏幕参数
        DisplayMetrics displayPixels = context.getResources().getDisplayMetrics();
        screenWidth = displayPixels.widthPixels;
        screenHeight = displayPixels.heightPixels;
        screenDensity = displayPixels.densityDpi;

        brand = Build.BRAND;
        model = Build.MODEL;

        // 无线网
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // 网络类型
        networkType = NetworkUtils.getNetworkType(context);

        // imei
        imei = PhoneUtils.getImei(context);
        // imsi
        imsi = PhoneUtils.getImsi(context);
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenDensity() {
        return screenDensity;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * 获取APP根目录下的子目录路径
     *
     * @param dirName 子目录
     */
    public String getAppDir(String dirName) {
        // External storage must be mounted; otherwise null comes back without touching the file
        // system.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Builds <external root>/<package name>, then the requested subfolder beneath it.
            // mkdir creates a single level, so the package folder is made first.
            String appDir = Environment.getExternalStorageDirectory().getPath()
                    + File.separatorChar + context.getPackageName();
            File dirF = new File(appDir);
            if (!dirF.exists()) {
                if (dirF.mkdir() == false) {
                    Log.e(TAG, "fail to creat " + dirName + " dir:" + appDir);
                    return null;
                }
            } else {
                // A plain file sitting at the package path blocks the subfolder, so null is
                // returned.
                if (!dirF.isDirectory()) {
                    Log.e(TAG, dirName + " dir exist,but not directory:" + appDir);
                    return null;
                }
            }
            String logDir = appDir + File.separatorChar + dirName;
            File logDirF = new File(logDir);
            if (!logDirF.exists()) {
                if (logDirF.mkdir() == false) {
                    Log.e(TAG, "fail to creat " + dirName + " dir:" + logDir);
                    return logDir;
                }
            } else {
                if (!logDirF.isDirectory()) {
                    Log.e(TAG, dirName + " dir exist,but not directory:" + logDir);
                    return null;
                }
            }
            return logDir;
        }
        return null;
    }

    /**
     * 获取当前时间戳
     */
    public String getTimestamp() {
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * 根据IMSI判断运营商，未识别时不缓存结果
     */
    static final String resolveOperator(DeviceInfo info, JoinPoint joinPoint) {
        // Only a non-null IMSI result is cached, including an unrecognised one. A null IMSI
        // returns UNKNOWN_CARRIER without storing it, so a later call asks the TelephonyManager
        // again.
        if (info.carrier == null) {
            TelephonyManager telephonyManager = (TelephonyManager) info.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String iNumeric = telephonyManager.getSubscriberId();
            if (iNumeric == null) {
                return UNKNOWN_CARRIER;
            } else if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002") || iNumeric.startsWith("46007")) {
                info.carrier = CARRIER_CMCC;
            } else if (iNumeric.startsWith("46001")) {
                info.carrier = CARRIER_CUCC;
            } else if (iNumeric.startsWith("46003")) {
                info.carrier = CARRIER_CTCC;
            } else {
                info.carrier = UNKNOWN_CARRIER;
            }
        }
        return info.carrier;
    }

    /**
     * 获取移动运营商名称，分联通，电信，移动三种，否则为unknown
     *
     * @return 运营商名称
     */
    @SafeGuard
    public String getOperator() throws NoSuchMethodException {
        // The carrier is not computed here. The call goes through the SafeAspectJ around advice:
        // the join point and the closure both carry this instance, and when the advice proceeds,
        // the closure's run calls resolveOperator. Whatever the advice returns is cast to String.
        try {
            // 通过SafeAspectJ切面执行resolveOperator
            JoinPoint joinPoint = Factory.makeJP(getOperatorStaticPart, this, this);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            Object[] args = {this, joinPoint};
            // The closure stores this and the join point as its state, in the same order that its
            // run unpacks them.
            ProceedingJoinPoint proceedingJoinPoint = new DeviceInfo$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = safeGuardAnnotation;
            if (annotation == null) {
                // The annotation is read from getOperator itself. getDeclaredMethod is where the
                // declared NoSuchMethodException can arise.
                annotation = DeviceInfo.class.getDeclaredMethod("getOperator").getAnnotation(SafeGuard.class);
                safeGuardAnnotation = annotation;
            }
            return (String) aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation);
        } catch (Throwable thrown) {
            // Any Throwable from the advice or the reflection is rethrown as is, checked
            // exceptions included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * 获取当前设备Id
     */
    public String getDeviceId() {
        // Fetched from PhoneUtils on every call rather than cached at init like the IMEI.
        return PhoneUtils.getDeviceId(context);
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        return String.valueOf(DwdApplication.appId);
    }

    /**
     * 获取appKey
     */
    public String getAppKey() {
        return String.valueOf(DwdApplication.appKey);
    }

    /**
     * The cast to the type parameter is unchecked, so any Throwable, checked ones included, leaves
     * the caller without a matching throws clause. The method never returns; the RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
