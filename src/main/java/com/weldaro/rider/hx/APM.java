/*
 * Gathers device and network readings for diagnostics, mostly as display strings: memory and
 * battery percentages, the first IPv4 address, DNS servers, connection type, cellular generation
 * and received-traffic speed. Every method is static and reads from the passed Context's system
 * services. Only getNetSpeed keeps state, in the two public fields, so its result depends on when
 * it was last called. getAppUid supplies a uid of the kind that getNetSpeed and getTotalRxBytes
 * take.
 */
package com.weldaro.rider.hx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class APM {

    /**
     * Traffic total in KB from the previous getNetSpeed call. It starts at 0, so the first call
     * counts everything received so far.
     */
    public static long lastTotalRxBytes = 0;
    /**
     * Wall-clock millis of the previous getNetSpeed call, 0 until the first one.
     */
    public static long lastTimeStamp = 0;

    public static String getMemoryUsage(Context ctx)
    {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Used memory is total minus available, as a percentage with two decimals: 4 GB total with
        // 1 GB available gives "75.00%".
        double total = mi.totalMem;
        double use = total - mi.availMem;

        return String.format("%.2f", use / total * 100) + "%";
    }

    public static String getBattery(Context ctx)
    {
        int level = -1;
        int scale = -1;
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing. A null Intent leaves level and scale at -1.
        Intent batteryInfoIntent = ctx.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        level = batteryInfoIntent != null ? batteryInfoIntent.getIntExtra(
                BatteryManager.EXTRA_LEVEL, level) : level;
        scale = batteryInfoIntent != null ? batteryInfoIntent.getIntExtra(
                BatteryManager.EXTRA_SCALE, scale) : scale;
        // Level is divided by scale, so level 45 of scale 100 gives "45.00%". When both stay -1
        // the ratio is 1 and the result is "100.00%".
        float battery = 100 * ((float) level / (float) scale);

        return String.format("%.2f", battery) + "%";
    }

    public static String getLocalIPAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, skipping
            // IPv6. Returns an empty string when none exists or the interface list cannot be read.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address))
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex)
        {
        }
        return "";
    }

    public static List<InetAddress> getDnsServers(Context ctx) {
        List<InetAddress> result = new ArrayList<InetAddress>();
        try {
            // DNS servers of every network of the active network's type
            ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            // Only networks whose legacy type matches the active one contribute, so on Wi-Fi the
            // servers of every Wi-Fi network are added. Without an active network the type lookup
            // throws; the exception is caught and the servers collected so far are returned.
            for (Network net : connectivity.getAllNetworks()) {
                NetworkInfo networkInfo = connectivity.getNetworkInfo(net);
                if (networkInfo.getType() == activeNetInfo.getType()) {
                    // Link properties come through the static aopsdk ConnectivityManager wrapper,
                    // which takes the manager and the network.
                    LinkProperties prop = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager
                            .getLinkProperties(connectivity, net);
                    for (InetAddress dns : prop.getDnsServers())
                        result.add(dns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppUid(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai;
        try {
            // Looks up the fixed package name com.weldaro.rider rather than ctx's own package. -1
            // means the lookup threw.
            ai = pm.getApplicationInfo("com.weldaro.rider", PackageManager.GET_META_DATA);
            return ai.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * 获取网络速度 单位 kb/秒
     *
     * @param uid appuid
     */
    public static int getNetSpeed(int uid) {
        long total = getTotalRxBytes(uid);
        long timeStamp = System.currentTimeMillis();
        // Gives KB received per second since the last call: 4096 KB, then 5120 KB two seconds
        // later, gives (1024 × 1000) / 2000 = 512.
        long speed = ((total - lastTotalRxBytes) * 1000 / (timeStamp - lastTimeStamp));

        // Both fields update only after the speed is computed, so the next call measures from this
        // one.
        lastTimeStamp = timeStamp;
        lastTotalRxBytes = total;

        return (int) speed;

    }

    /**
     * 获取总流量 单位 kb
     */
    public static long getTotalRxBytes(int uid) {
        // The per-uid count only serves as a support check. The value returned is the device-wide
        // received byte count divided by 1024, or 0 when uid reports UNSUPPORTED.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
    }

    /**
     * 格式化网速
     */
    public static String speedFormat(int speed) {
        String text;
        // Above 1024 KB/s the result is megabytes with one truncated decimal: 1536 gives x = 1 and
        // y = 512 / 100 = 5, so "1.5m/s". A remainder up to 1023 would give 10, so the cap of 9
        // keeps y to one digit. Exactly 1024 stays "1024kb/s".
        if (speed > 1024) {
            int x = (speed / 1024);
            int y = Math.min((speed - x * 1024) / 100, 9);
            text = x + "." + y + "m/s";
        } else {
            text = speed + "kb/s";
        }
        return text;
    }


    public static int getConnectedType(Context ctx) {
        // -1 when there is no ConnectivityManager or no active network. Otherwise the result is a
        // ConnectivityManager TYPE_ constant such as TYPE_WIFI.
        int result = -1;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                result = info.getType();
            }
        }
        return result;
    }

    public static boolean isConnected(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnected()
                && activeNetwork.isAvailable(); // 网络是否有效
    }


    public static String getNetworkOperatorName(Context ctx)
    {
        // "Unknown" only when no TelephonyManager exists. Otherwise the operator name is returned
        // as given, and it may be empty.
        String result = "Unknown";
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
        {
            String operatorName = telephonyManager.getNetworkOperatorName();
            result = operatorName;
        }
        return result;
    }
    public static String getCurrentNetworkType(Context ctx)
    {
        // The type comes from the aopsdk TelephonyManager wrapper. LTE maps to 4G and NR to 5G.
        // HSPA, UMTS, EVDO, HSDPA, HSPAP, HSUPA and EHRPD map to 3G; GPRS, CDMA, EDGE, iDEN and
        // 1xRTT map to 2G. Anything else gives "Unknown".
        String networkType = "Unknown";
        // 获取当前的手机网络类型

        switch (com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager
                .getNetworkType((TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE)))
        {
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                networkType = "5G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "2G";
                break;
            default:
                networkType = "Unknown";
        }

        return networkType;
    }

    public static void toAppSetting(Context ctx) {
        Intent intent = new Intent();
        // Opens the system list of application settings, not one app's page. No new-task flag is
        // added, so ctx needs to be an Activity.
        intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
        ctx.startActivity(intent);
    }
}
