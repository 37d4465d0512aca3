/*
 * Gathers device, network, display, locale and identity facts. Almost all of them come through
 * system services reached via Application.getApplicationContext, and the service names, permission
 * names, keys and labels come from O00000o0_2.O00000Oo. When there is no context or a value cannot
 * be read, most getters return null, 0, "" or UNKNOWN; which fallback applies differs per method.
 * getDeviceInfo collects many of the getters into one map. getAppUUID chooses between two
 * DeviceUUID lookups based on the package name.
 */
package me.ele.foundation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.annotations.Beta;
import me.ele.deadpool.O00000o0_2;
import me.ele.util.PermissionUtil;

public class Device {
    /**
     * Fallback label shared by getNetworkTypeSimple, getNetworkTypeAsString and getKernelVersion.
     */
    private static final String UNKNOWN = O00000o0_2.O00000Oo("");
    private static final String PLATFORM = O00000o0_2.O00000Oo("");

    public static String getPlatform() {
        return PLATFORM;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Returns null without a context; with a context, the telephony service is assumed to exist
     * and is not null-checked.
     */
    public static String getNetworkOperator() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            return manager.getNetworkOperator();
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when there is no context; otherwise it passes on the telephony manager's
     * network-type code.
     */
    public static int getNetworkType() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            return manager.getNetworkType();
        } else {
            return 0;
        }
    }

    /**
     * Sorts TelephonyManager network-type codes into three labels. 13 (LTE) has a label of its
     * own. Code 0, and any code not listed such as 16 or higher, falls to UNKNOWN.
     */
    private static String getNetworkTypeSimple(int type) {
        switch (type) {
            case 0:
            default:
                return UNKNOWN;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return O00000o0_2.O00000Oo("");
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return O00000o0_2.O00000Oo("");
            case 13:
                return O00000o0_2.O00000Oo("");
        }
    }

    /**
     * Returns 0 when there is no context; otherwise it passes on the telephony manager's phone
     * type.
     */
    public static int getPhoneType() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            return manager.getPhoneType();
        } else {
            return 0;
        }
    }

    /**
     * Only a connected active network counts. If its type name matches a fixed label, one fixed
     * label is returned; otherwise its subtype is mapped by getNetworkTypeSimple. With no
     * connection, no service or no context the result is UNKNOWN. Exceptions are printed and also
     * end in UNKNOWN.
     */
    public static String getNetworkTypeAsString() {
        Context context;
        try {
            context = Application.getApplicationContext();
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(O00000o0_2.O00000Oo(""));
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isConnected()) {
                        return activeNetInfo.getTypeName().equalsIgnoreCase(O00000o0_2.O00000Oo("")) ? O00000o0_2.O00000Oo("") : getNetworkTypeSimple(activeNetInfo.getSubtype());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UNKNOWN;
    }

    /**
     * Joins width and height in pixels with a separator. Any Throwable on the way, including a
     * missing window service, leaves the result as "".
     */
    public static String getResolution() {
        String resolution = "";
        Context context = Application.getApplicationContext();
        if (context != null) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(O00000o0_2.O00000Oo(""));
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                resolution = dm.widthPixels + O00000o0_2.O00000Oo("") + dm.heightPixels;
            } catch (Throwable e) {
            }
        }

        return resolution;
    }

    /**
     * The listed densityDpi values are the DisplayMetrics density constants, each mapped to a
     * label. Any other value is returned as its number, so 420 gives "420". The result is "" when
     * there is no context.
     */
    public static String getDensity() {
        String density = "";
        Context context = Application.getApplicationContext();
        if (context != null) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            switch (densityDpi) {
                case 120:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 160:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 213:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 240:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 320:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 400:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 480:
                    density = O00000o0_2.O00000Oo("");
                    break;
                case 640:
                    density = O00000o0_2.O00000Oo("");
                    break;
                default:
                    density = densityDpi + "";
            }
        }

        return density;
    }

    public static String getLocale() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + O00000o0_2.O00000Oo("") + locale.getCountry();
    }

    /**
     * Checks the permission first and returns null without it, or without a context.
     */
    public static String getSIMSerialNumber() {
        Context context = Application.getApplicationContext();
        if (context != null && PermissionUtil.checkPermission(context, O00000o0_2.O00000Oo(""))) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            return tm.getSimSerialNumber();
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when there is no context, which matches TelephonyManager's unknown SIM state.
     */
    public static int getSIMState() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            return tm.getSimState();
        } else {
            return 0;
        }
    }

    /**
     * Returns null without the permission or a context; otherwise it returns the subscriber id.
     */
    public static String getIMSI() {
        Context context = Application.getApplicationContext();
        if (context != null && PermissionUtil.checkPermission(context, O00000o0_2.O00000Oo(""))) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            return tm.getSubscriberId();
        } else {
            return null;
        }
    }

    /**
     * Joins three parts with separators: the telephony device id (read only when the permission
     * check passes), Build.SERIAL, and a Settings.Secure value. Each part is replaced by a
     * fallback when empty. The result is null when there is no context and "" if any step throws.
     */
    public static String getUnreliableDeviceId() {
        Context context = Application.getApplicationContext();
        String deviceId = null;
        if (context != null) {
            try {
                String telephonyId = null;
                if (PermissionUtil.checkPermission(context, O00000o0_2.O00000Oo(""))) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo(""));
                    telephonyId = tm.getDeviceId();
                }

                String imei = TextUtils.isEmpty(telephonyId) ? O00000o0_2.O00000Oo("") : telephonyId;
                String sn = Build.SERIAL;
                sn = TextUtils.isEmpty(sn) ? O00000o0_2.O00000Oo("") : sn;
                String android_id = Settings.Secure.getString(context.getContentResolver(), O00000o0_2.O00000Oo(""));
                android_id = TextUtils.isEmpty(android_id) ? O00000o0_2.O00000Oo("") : android_id;
                deviceId = imei + O00000o0_2.O00000Oo("") + sn + O00000o0_2.O00000Oo("") + android_id;
            } catch (Exception e) {
                deviceId = "";
            }
        }

        return deviceId;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info and returns null when it is empty or
     * when any call fails.
     */
    public static String getMacAddress() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(O00000o0_2.O00000Oo(""));
                WifiInfo info = wifiManager.getConnectionInfo();
                String macAddress = info.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    return macAddress;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Walks every interface in enumeration order and returns the first address that is IPv4 and
     * not loopback, so IPv6 addresses are skipped. It returns null when none is found or an
     * exception is printed.
     */
    public static String getInternalIpAddress() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) interfaces.nextElement();

                Enumeration enumIpAddr = intf.getInetAddresses();

                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both permission names go to one checkPermission call. The method then scans every provider
     * and returns the first non-null last-known fix in list order, not necessarily the newest one.
     * It returns null otherwise.
     */
    public static Location getLastLocation() {
        Context context = Application.getApplicationContext();
        if (context != null && PermissionUtil.checkPermission(context, O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo(""))) {
            LocationManager locationManager = (LocationManager) context.getSystemService(O00000o0_2.O00000Oo(""));
            List providers = locationManager.getAllProviders();
            Iterator iterator = providers.iterator();

            while (iterator.hasNext()) {
                String provider = (String) iterator.next();
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        }

        return null;
    }

    /**
     * When the package name equals a fixed name, the id comes from DeviceUUID.getDeviceUUID with
     * two fixed arguments; otherwise getFoundationDeviceId is used. The result is "" without a
     * context.
     */
    public static String getAppUUID() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            String pkgName = context.getPackageName();
            return O00000o0_2.O00000Oo("").equals(pkgName) ? DeviceUUID.getDeviceUUID(O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo("")) : getFoundationDeviceId();
        } else {
            return "";
        }
    }

    public static String getFoundationDeviceId() {
        return DeviceUUID.get();
    }

    /**
     * Each call rebuilds the map from scratch. Values may be null, for example from
     * getNetworkOperator, getUnreliableDeviceId or getMacAddress, which HashMap accepts.
     */
    public static Map<String, Object> getDeviceInfo() {
        HashMap map = new HashMap();
        map.put(O00000o0_2.O00000Oo(""), getAppUUID());
        map.put(O00000o0_2.O00000Oo(""), getFoundationDeviceId());
        map.put(O00000o0_2.O00000Oo(""), getNetworkTypeAsString());
        map.put(O00000o0_2.O00000Oo(""), getNetworkOperator());
        map.put(O00000o0_2.O00000Oo(""), PLATFORM);
        map.put(O00000o0_2.O00000Oo(""), getOSVersion());
        map.put(O00000o0_2.O00000Oo(""), getBrand());
        map.put(O00000o0_2.O00000Oo(""), getModel());
        map.put(O00000o0_2.O00000Oo(""), getResolution());
        map.put(O00000o0_2.O00000Oo(""), getUnreliableDeviceId());
        map.put(O00000o0_2.O00000Oo(""), getMacAddress());
        return map;
    }

    /**
     * Locks on Device.class and returns UNKNOWN when the system property is unset.
     */
    public static synchronized String getKernelVersion() {
        return System.getProperty(O00000o0_2.O00000Oo(""), UNKNOWN);
    }

    @Beta
    public static boolean rooted() {
        // Reports true as soon as any of the five paths, each joined with the same suffix, exists
        // on the file system.
        String[] paths = new String[]{O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo("")};

        for (int i = 0; i < paths.length; ++i) {
            String path = paths[i];
            if ((new File(path + O00000o0_2.O00000Oo(""))).exists()) {
                return true;
            }
        }

        return false;
    }
}
