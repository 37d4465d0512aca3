/*
 * Reads connectivity and telephony state for callers that hold only a Context: the active network
 * and its type, coarse WIFI/2G/3G/4G classes and their labels, SIM presence and readiness, a
 * carrier label, device and subscriber IDs, and the hidden mobile-data switch. The six SafeGuard
 * methods do not run their logic directly. Each one builds a join point from a static part, packs
 * the context into its matching closure and passes both, with the cached annotation, to the
 * SafeAspectJ around advice, which can run the matching _aroundBody method. Class initialization
 * fills the join-point parts and the reflected mobile-data method before any method runs.
 */
package com.weldaro.rider.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.SafeAspectJ;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class NetworkUtils {
    /**
     * The simple class name, used as the tag for warnings from the reflection, mobile-data and
     * Wi-Fi helpers.
     */
    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * 不被系统认可的网络类型，自定义的类型
     */
    private static final int NETWORK_TYPE_UNAVAILABLE = -1;
    /**
     * Both custom type codes are negative, so they cannot collide with the platform's non-negative
     * network types. -101 equals NETWORK_CLASS_WIFI and -1 equals NETWORK_CLASS_UNAVAILABLE, and
     * getNetworkClass_aroundBody2 relies on that equality.
     */
    private static final int NETWORK_TYPE_WIFI = -101;

    /**
     * These alias the platform codes as compile-time constants, so the switch in
     * getNetworkClassByType can use them as case labels.
     */
    public static final int NETWORK_TYPE_UNKNOWN = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    public static final int NETWORK_TYPE_GPRS = TelephonyManager.NETWORK_TYPE_GPRS;
    public static final int NETWORK_TYPE_EDGE = TelephonyManager.NETWORK_TYPE_EDGE;
    public static final int NETWORK_TYPE_UMTS = TelephonyManager.NETWORK_TYPE_UMTS;
    public static final int NETWORK_TYPE_CDMA = TelephonyManager.NETWORK_TYPE_CDMA;
    public static final int NETWORK_TYPE_EVDO_0 = TelephonyManager.NETWORK_TYPE_EVDO_0;
    public static final int NETWORK_TYPE_EVDO_A = TelephonyManager.NETWORK_TYPE_EVDO_A;
    public static final int NETWORK_TYPE_1xRTT = TelephonyManager.NETWORK_TYPE_1xRTT;
    public static final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA;
    public static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;
    public static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;
    public static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;
    /**
     * Written as literals. They equal the platform values for EVDO_B, LTE, EHRPD and HSPAP, and
     * getNetworkClassByType compares reported types against them.
     */
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * 网络分类
     */
    private static final int NETWORK_CLASS_UNAVAILABLE = -1;
    /**
     * Class codes returned by getNetworkClass and turned into labels by getCurrentNetworkType. The
     * value 0 also equals the platform's unknown network type.
     */
    private static final int NETWORK_CLASS_UNKNOWN = 0;
    private static final int NETWORK_CLASS_2_G = 1;
    private static final int NETWORK_CLASS_3_G = 2;
    private static final int NETWORK_CLASS_4_G = 3;
    private static final int NETWORK_CLASS_WIFI = -101;

    private static DecimalFormat df = new DecimalFormat("#.##");

    // SafeAspectJ切面所需的连接点信息及注解缓存
    private static JoinPoint.StaticPart sGetProviderPart;
    /**
     * Set once by initJoinPoints during class initialization and read by the matching wrapper on
     * every call.
     */
    private static JoinPoint.StaticPart sGetNetworkClassPart;
    private static JoinPoint.StaticPart sCheckSimStatePart;
    private static JoinPoint.StaticPart sGetImei1Part;
    private static JoinPoint.StaticPart sGetPhoneImsiPart;
    private static JoinPoint.StaticPart sIsCanUseSimPart;
    /**
     * Null until the first call of the matching wrapper, which looks up the SafeGuard annotation
     * by reflection and stores it here for later calls.
     */
    private static Annotation sGetProviderAnnotation;
    private static Annotation sGetNetworkClassAnnotation;
    private static Annotation sCheckSimStateAnnotation;
    private static Annotation sGetImei1Annotation;
    private static Annotation sGetPhoneImsiAnnotation;
    private static Annotation sIsCanUseSimAnnotation;

    /**
     * Builds one execution join-point part per guarded method. Each signature lists modifiers,
     * name, declaring class, parameter types, parameter names, exceptions and return type.
     * Renaming a guarded method or changing its parameters or return type means editing its entry
     * here.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NetworkUtils.java", NetworkUtils.class);
        sGetProviderPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getProvider", "com.weldaro.rider.util.NetworkUtils", "android.content.Context",
                "context", "", "java.lang.String"), 153);
        sGetNetworkClassPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getNetworkClass", "com.weldaro.rider.util.NetworkUtils",
                "android.content.Context", "context", "", "int"), 261);
        sCheckSimStatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "checkSimState", "com.weldaro.rider.util.NetworkUtils",
                "android.content.Context", "context", "", "boolean"), 296);
        sGetImei1Part = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getImei1", "com.weldaro.rider.util.NetworkUtils", "android.content.Context",
                "context", "", "java.lang.String"), 312);
        sGetPhoneImsiPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getPhoneImsi", "com.weldaro.rider.util.NetworkUtils", "android.content.Context",
                "context", "", "java.lang.String"), 324);
        sIsCanUseSimPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "isCanUseSim", "com.weldaro.rider.util.NetworkUtils", "android.content.Context",
                "context", "", "boolean"), 381);
    }

    // 获取网络连接的NetworkInfo
    public static NetworkInfo getActiveNetworkInfo(
            Context context) {
        // Uses the application context, so any Context works. The result is null when no network
        // is active.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Returns the ConnectivityManager type of the active network, for example TYPE_WIFI, or -1
     * when there is none.
     */
    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        } else {
            return info.getType();
        }
    }

    // 是否有网络,各种类型判断
    public static boolean isNetworkAvailable(Context context) {
        // Checks every network the system reports, not only the active one, and returns true at
        // the first CONNECTED or CONNECTING entry, so a link still being set up already counts. A
        // null array gives false, and null entries are skipped.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null)
            return false;
        boolean onoff = false;
        for (NetworkInfo net : info) {
            if (net == null)
                continue;
            if (net.getState() == NetworkInfo.State.CONNECTED
                    || net.getState() == NetworkInfo.State.CONNECTING) {
                onoff = true;
                break;
            }
        }
        return onoff;
    }

    /**
     * True only when an active network exists, is connected and has type TYPE_WIFI. A connected
     * mobile network returns false.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net != null) {
            if (net.isConnected()) {
                int type = net.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取gprs状态
     * @param context
     * @return 0 关闭，1开启
     */
    public static int gprsStatus(Context context) {
        // Maps getMobileDataEnabled to 1 or 0. It also yields 0 when the hidden method could not
        // be found or invoked.
        ConnectivityManager cManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        return getMobileDataEnabled(cManager) ? 1 : 0;
    }

    // 通过SafeAspectJ切面执行方法体
    @SafeGuard
    public static String getProvider(Context context) {
        // All six guarded methods follow this flow: make a join point that carries the context,
        // pack the context and join point into the matching closure, fetch or cache the SafeGuard
        // annotation, then let aroundJoinPoint decide whether and how the body runs.
        try {
            JoinPoint joinPoint = Factory.makeJP(sGetProviderPart, null, null, context);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            // The state array order, context first and join point second, must match the indices
            // the closure's run method reads.
            ProceedingJoinPoint proceedingJoinPoint = new NetworkUtils$AjcClosure1(new Object[]{context, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = sGetProviderAnnotation;
            if (annotation == null) {
                annotation = NetworkUtils.class.getDeclaredMethod("getProvider", Context.class)
                        .getAnnotation(SafeGuard.class);
                sGetProviderAnnotation = annotation;
            }
            // The advice's result is cast to this method's String return type.
            return (String) aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation);
        } catch (Throwable throwable) {
            // Any failure escapes unchanged and undeclared through rethrow. This includes a
            // checked NoSuchMethodException from the annotation lookup or any throwable from the
            // advice.
            throw rethrow(throwable);
        }
    }

    /**
     * Returns a carrier label. It uses the subscriber ID prefix when the ID exists, otherwise the
     * SIM operator code when the SIM is ready. Every other case, or an exception, keeps the
     * default label.
     */
    static final String getProvider_aroundBody0(Context context, JoinPoint joinPoint) {
        String service_provider = "未知";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String IMSI = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(telephonyManager);
            // Logs only whether the ID exists, never the ID itself.
            Log.v("tag", "getProvider.IMSI present:" + (IMSI != null));
            if (IMSI == null) {
                // 判断 手机 SIM 状态
                switch (telephonyManager.getSimState()) {
                    // Only a ready SIM is consulted. Every other state goes to default and keeps
                    // the default label.
                    case TelephonyManager.SIM_STATE_READY:
                        String operator = telephonyManager.getSimOperator();
                        Log.v("tag", "getProvider.operator:" + operator);

                        // A null operator returns the default. Operator codes must match exactly,
                        // so "46001" gives the second label and any unlisted code keeps the
                        // default.
                        if (operator == null) {
                            return service_provider;
                        } else if (TextUtils.equals(operator, "46000")
                                || TextUtils.equals(operator, "46002")
                                || TextUtils.equals(operator, "46007")) {
                            service_provider = "中国移动";
                        } else if (TextUtils.equals(operator, "46001")) {
                            service_provider = "中国联通";// 中国联通
                        } else if (TextUtils.equals(operator, "46003")) {
                            service_provider = "中国电信";// 中国电信
                        }

                        break;
                    default:
                        break;

                }
            } else {
                // Here codes are matched as prefixes of the longer subscriber ID, so an ID
                // starting with 46003 gives the third label. The five-character prefixes are all
                // distinct, so the order of checks does not change the result.
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                        || IMSI.startsWith("46007")) {
                    service_provider = "中国移动";
                } else if (IMSI.startsWith("46001")) {
                    service_provider = "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    service_provider = "中国电信";
                }
            }
        } catch (Exception e) {
            // Any runtime failure of the telephony calls is printed, and the label found so far is
            // returned.
            e.printStackTrace();
        }
        return service_provider;
    }

    /**
     * Turns the class from getNetworkClass into a label. For example, an LTE mobile link is type
     * 13, then class 3, then "4G". Any value not listed falls through to the unknown label.
     */
    public static String getCurrentNetworkType(Context context) {
        int type = getNetworkClass(context);
        switch (type) {

            case NETWORK_CLASS_WIFI:
                return "WIFI";
            case NETWORK_CLASS_4_G:
                return "4G";
            case NETWORK_CLASS_3_G:
                return "3G";
            case NETWORK_CLASS_2_G:
                return "2G";
            case NETWORK_CLASS_UNKNOWN:
                return "未知";
            case NETWORK_CLASS_UNAVAILABLE:
                return "无";
        }
        return "未知";
    }



    /**
     * Same wrapper flow as getProvider. The boxed Integer from the advice is unboxed by
     * Conversions.intValue.
     */
    @SafeGuard
    public static int getNetworkClass(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sGetNetworkClassPart, null, null, context);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new NetworkUtils$AjcClosure3(new Object[]{context, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = sGetNetworkClassAnnotation;
            if (annotation == null) {
                annotation = NetworkUtils.class.getDeclaredMethod("getNetworkClass", Context.class)
                        .getAnnotation(SafeGuard.class);
                sGetNetworkClassAnnotation = annotation;
            }
            return Conversions.intValue(aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Picks a raw type code, then classifies it. A connected, available Wi-Fi link sets -101. A
     * mobile link takes the telephony network type. Other connected types keep 0, which classifies
     * as unknown. No usable network sets -1.
     */
    static final int getNetworkClass_aroundBody2(Context context, JoinPoint joinPoint) {
        int networkType = NETWORK_CLASS_UNKNOWN;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable() && ni.isConnected()) {
                int nType = ni.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    networkType = NETWORK_TYPE_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    networkType = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getNetworkType(((TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE)));
                }
            } else {
                // Writes the class constant -1. This works only because it equals
                // NETWORK_TYPE_UNAVAILABLE, which getNetworkClassByType maps back to
                // NETWORK_CLASS_UNAVAILABLE.
                networkType = NETWORK_CLASS_UNAVAILABLE;
            }

        } catch (Exception e) {
            // After an exception, the code chosen so far (0 if none was set) is still classified
            // and returned.
            e.printStackTrace();
        }
        return getNetworkClassByType(networkType);
    }

    /**
     * Groups raw type codes into classes. Every unlisted code, including 0 and any value above 15,
     * returns NETWORK_CLASS_UNKNOWN.
     */
    private static int getNetworkClassByType(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_WIFI:
                return NETWORK_CLASS_WIFI;
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * 检查SIM的状态
     * @param context
     * @return 有SIM卡，并且能被识别到 true，否则false
     */
    @SafeGuard
    public static boolean checkSimState(Context context) {
        // Same wrapper flow as getProvider. The boxed result is unboxed by
        // Conversions.booleanValue.
        try {
            JoinPoint joinPoint = Factory.makeJP(sCheckSimStatePart, null, null, context);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new NetworkUtils$AjcClosure5(new Object[]{context, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = sCheckSimStateAnnotation;
            if (annotation == null) {
                annotation = NetworkUtils.class.getDeclaredMethod("checkSimState", Context.class)
                        .getAnnotation(SafeGuard.class);
                sCheckSimStateAnnotation = annotation;
            }
            return Conversions.booleanValue(aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * True for every SIM state except absent and unknown, so a locked or not-yet-ready card
     * counts. In contrast, isCanUseSim_aroundBody10 requires the ready state. Exceptions are not
     * caught here.
     */
    static final boolean checkSimState_aroundBody4(Context context, JoinPoint joinPoint) {
        boolean connected = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && tm.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN) {
            connected = true;
        }
        return connected;
    }

    /**
     * Same wrapper flow as getProvider, returning the device ID produced by getImei1_aroundBody6.
     */
    @SafeGuard
    public static String getImei1(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sGetImei1Part, null, null, context);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new NetworkUtils$AjcClosure7(new Object[]{context, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = sGetImei1Annotation;
            if (annotation == null) {
                annotation = NetworkUtils.class.getDeclaredMethod("getImei1", Context.class)
                        .getAnnotation(SafeGuard.class);
                sGetImei1Annotation = annotation;
            }
            return (String) aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads the device ID through the telephony wrapper class. A null result is replaced by a
     * fixed fifteen-digit string, so this body never returns null.
     */
    static final String getImei1_aroundBody6(Context context, JoinPoint joinPoint) {
        String imei = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(mTelephonyMgr);
        if (imei == null) {
            imei = "000000000000000";
        }
        return imei;
    }

    /**
     * Same wrapper flow as getProvider, returning the subscriber ID produced by
     * getPhoneImsi_aroundBody8.
     */
    @SafeGuard
    public static String getPhoneImsi(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sGetPhoneImsiPart, null, null, context);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new NetworkUtils$AjcClosure9(new Object[]{context, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = sGetPhoneImsiAnnotation;
            if (annotation == null) {
                annotation = NetworkUtils.class.getDeclaredMethod("getPhoneImsi", Context.class)
                        .getAnnotation(SafeGuard.class);
                sGetPhoneImsiAnnotation = annotation;
            }
            return (String) aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike getImei1_aroundBody6, no null fallback is applied here, so a null from the telephony
     * wrapper reaches the caller.
     */
    static final String getPhoneImsi_aroundBody8(Context context, JoinPoint joinPoint) {
        String phoneimsi = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneimsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(mTelephonyMgr);
        return phoneimsi;
    }

    /**
     * Set by initReflectionMethod during class initialization. It stays null when the lookup
     * fails, and getMobileDataEnabled treats that as disabled.
     */
    private static Method sMethodGetMobileDataEnabled;

    static {
        // Runs once at class initialization, before any static method can be called, so the
        // wrappers always find their join-point parts set.
        initJoinPoints();
        initReflectionMethod();
    }

    /**
     * Looks up the public no-argument getMobileDataEnabled on ConnectivityManager. A missing
     * method or a SecurityException is logged and leaves the field null.
     */
    private static void initReflectionMethod() {
        try {
            sMethodGetMobileDataEnabled = ConnectivityManager.class
                    .getMethod("getMobileDataEnabled");
            sMethodGetMobileDataEnabled.setAccessible(true);
        } catch (SecurityException e) {
            Log.w(TAG, e.toString());
        } catch (NoSuchMethodException e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 通过反射调用隐藏方法getMobileDataEnabled
     */
    public static boolean getMobileDataEnabled(ConnectivityManager cm) {
        // Invokes the cached method on the given manager and unboxes the returned Boolean. A null
        // method, or an illegal-argument, illegal-access or invocation-target failure, yields
        // false.
        if (sMethodGetMobileDataEnabled == null) {
            return false;
        }
        try {
            return (Boolean) sMethodGetMobileDataEnabled.invoke(cm);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, e.toString());
        } catch (IllegalAccessException e) {
            Log.w(TAG, e.toString());
        } catch (InvocationTargetException e) {
            Log.w(TAG, e.toString());
        }
        return false;
    }

    /**
     * Turns Wi-Fi on only when it is currently off. A null manager is skipped, and a failing call
     * is logged instead of thrown.
     */
    public static void openWifi(Context context) {
        WifiManager wManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wManager != null) {
            try {
                if (!wManager.isWifiEnabled()) {
                    wManager.setWifiEnabled(true);
                }
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    /**
     * Same wrapper flow as getProvider. The boolean from isCanUseSim_aroundBody10 arrives boxed
     * and is unboxed by Conversions.booleanValue.
     */
    @SafeGuard
    public static boolean isCanUseSim(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sIsCanUseSimPart, null, null, context);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new NetworkUtils$AjcClosure11(new Object[]{context, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = sIsCanUseSimAnnotation;
            if (annotation == null) {
                annotation = NetworkUtils.class.getDeclaredMethod("isCanUseSim", Context.class)
                        .getAnnotation(SafeGuard.class);
                sIsCanUseSimAnnotation = annotation;
            }
            return Conversions.booleanValue(aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * True only when the SIM state is ready, which is stricter than checkSimState_aroundBody4. Any
     * exception gives false.
     */
    static final boolean isCanUseSim_aroundBody10(Context context, JoinPoint joinPoint) {
        try {
            TelephonyManager mgr =
                    (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
            return (TelephonyManager.SIM_STATE_READY == mgr.getSimState());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 原样抛出任意异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged, checked or not. The RuntimeException return type lets callers write throw
        // rethrow(...), so every path visibly ends.
        throw (T) thrown;
    }
}
