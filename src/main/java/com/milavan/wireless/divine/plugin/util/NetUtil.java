/*
 * Reads the device's connection state through Android's ConnectivityManager and TelephonyManager
 * and turns it into short text labels. getNetworkType first checks for an active network, then
 * Wi-Fi, then the cellular radio type, and returns one of the NETWORK_* constants or
 * NO_PERMISSION. getNetworkStrengthLevel takes such a label plus a signal reading and maps them to
 * a Chinese strength word. The static networkType and networkStrength fields only hold values
 * through their setters and getters; the detection methods here never write them.
 */
package com.milavan.wireless.divine.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";

    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_NONE = "notConnect";
    public static final String NETWORK_UNKNOWN = "unknown";

    /**
     * Returned by getNetworkType when reading the radio type throws, and matched again by
     * getNetworkStrengthLevel.
     */
    public static final String NO_PERMISSION = "no_permission";

    /**
     * 运营商名称
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service is reported the same way as having no usable network.
        if (connectivityManager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return NETWORK_NONE;
        }

        // A Wi-Fi network that is connected or still connecting wins over cellular, even when the
        // active network is a different one.
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null) {
            NetworkInfo.State state = wifiNetInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = 0;
        try {
            // Any exception from this lookup returns NO_PERMISSION instead of a generation label,
            // so callers get no radio type in that case.
            networkType = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getNetworkType(telephonyManager);
        } catch (Exception e) {
            return NO_PERMISSION;
        }
        switch (networkType) {
            // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;

            // 4G
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4G here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;

            // 5G
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;

            // 2G
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;

            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            // Unknown or unlisted radio types fall back to the active network's subtype name,
            // compared ignoring case; for example, a subtype of "wcdma" gives 3G and anything else
            // gives unknown.
            default:
                // 按子类型名称判断是否为3G
                String _strSubTypeName = activeNetInfo.getSubtypeName();
                if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                        || _strSubTypeName.equalsIgnoreCase("WCDMA")
                        || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                    return NETWORK_3G;
                } else {
                    return NETWORK_UNKNOWN;
                }
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            return manager.getActiveNetworkInfo();
        }

        return null;
    }

    /**
     * 是否网络连接
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A network that is still connecting counts as not connected, because the check needs both
        // isConnected and the CONNECTED state.
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Being static synchronized, calls lock on the NetUtil class object and run one at a time.
     */
    public static synchronized boolean isWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            // Ethernet counts as Wi-Fi here; any other active type, or no active network at all,
            // gives false.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                return info.isConnected();
            }
        }

        return false;
    }

    private static final String NETWORK_STRENGTH_GREAT = "强";
    private static final String NETWORK_STRENGTH_GOOD = "较强";
    private static final String NETWORK_STRENGTH_MEDIUM = "中";
    private static final String NETWORK_STRENGTH_KIND_OF_BAD = "较弱";
    private static final String NETWORK_STRENGTH_BAD = "弱";
    private static final String NETWORK_STRENGTH_ERROR = "无网络";
    private static final String NETWORK_STRENGTH_UNKNOWN = "未知网络";
    private static final String NO_PERMISSION_UNKNOWN = "无权限";

    /**
     * networkType must not be null, because a switch on a String calls hashCode on it. Readings
     * are tested against bands from strongest to weakest, and the first band that matches wins. 2G
     * is grouped with no network and reported as 无网络 whatever the reading.
     */
    public static String getNetworkStrengthLevel(String networkType, int networkStrength) {
        String strength = NETWORK_STRENGTH_UNKNOWN;
        switch (networkType) {

            case NetUtil.NETWORK_3G:
            case NetUtil.NETWORK_4G:
            case NetUtil.NETWORK_5G:
                // Example: a cellular reading of -72 fails >= -70 but passes >= -85, so it is 中.
                // Exactly -100 fails > -100 and falls through to 弱.
                if (networkStrength >= -60) {
                    strength = NETWORK_STRENGTH_GREAT;
                } else if (networkStrength >= -70) {
                    strength = NETWORK_STRENGTH_GOOD;
                } else if (networkStrength >= -85) {
                    strength = NETWORK_STRENGTH_MEDIUM;
                } else if (networkStrength > -100) {
                    strength = NETWORK_STRENGTH_KIND_OF_BAD;
                } else {
                    strength = NETWORK_STRENGTH_BAD;
                }
                break;

            case NetUtil.NETWORK_NONE:
            case NetUtil.NETWORK_2G:
                strength = NETWORK_STRENGTH_ERROR;
                break;

            case NetUtil.NETWORK_WIFI:
                // Wi-Fi has no 弱 band, so any reading below -75, however low, ends as 较弱.
                if (networkStrength >= -50) {
                    strength = NETWORK_STRENGTH_GREAT;
                } else if (networkStrength >= -60) {
                    strength = NETWORK_STRENGTH_GOOD;
                } else if (networkStrength >= -75) {
                    strength = NETWORK_STRENGTH_MEDIUM;
                } else {
                    strength = NETWORK_STRENGTH_KIND_OF_BAD;
                }
                break;
            // Matched by its text value "no_permission", the same string getNetworkType returns
            // when the radio lookup throws.
            case NO_PERMISSION:
                strength = NO_PERMISSION_UNKNOWN;
                break;
            case NetUtil.NETWORK_UNKNOWN:
            default:
                strength = NETWORK_STRENGTH_UNKNOWN;
                break;
        }

        return strength;
    }

    /**
     * Both stay null until the matching setter is called; the getters return whatever was stored
     * last.
     */
    public static String networkType;
    public static String networkStrength;

    public static String getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(String networkType) {
        NetUtil.networkType = networkType;
    }

    public static String getNetworkStrength() {
        return networkStrength;
    }

    public static void setNetworkStrength(String networkStrength) {
        NetUtil.networkStrength = networkStrength;
    }
}
