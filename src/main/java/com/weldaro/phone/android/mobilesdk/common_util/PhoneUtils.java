/*
 * Answers questions about the device and the app by reading Build constants, the package manager,
 * system services and secure settings, and starts phone-related activities. Reads that need a
 * permission first go through granted. A missing permission, a missing service, null or any
 * exception turns into an empty string, false or an empty list, so those reads never return null.
 * Every call request ends in startPhoneAction, which builds the tel: intent. The three-argument
 * callPhone adds a permission check and reports the outcome through PhoneListener. Nothing is
 * stored between calls.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Facts about the phone (ids, versions, screen, storage, radios) and phone actions (calls,
 * keyboard, exit). Ids the app may not read give an empty string.
 */
public class PhoneUtils {

    /**
     * Exactly eleven digits with a leading 1: "1" followed by ten digits matches, but a number
     * with a "+" country prefix does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Told how a call request went. */
    public interface PhoneListener {
        /**
         * Called only after the dial or call activity was started without an exception.
         */
        void onCallPhoneSuccess();

        /**
         * Called only when a direct call was asked for and CALL_PHONE is not granted; no activity
         * is started in that case.
         */
        void onPhonePermissionDenied();
    }

    /**
     * A null context counts as not granted, so the id getters below return "" instead of throwing.
     */
    private static boolean granted(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any failure, including a null context, becomes null; callers check for it.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives an empty string, never null, when the package info or its version name is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        try {
            // The label comes from the application info; any failure, including a null context,
            // gives an empty string.
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The context is not used; the value is the same as getOsVersion.
     */
    public static String getAndroidSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneVersion(Context context) {
        // The three parts are joined with commas and no spaces: a model "X1" on SDK level 30 with
        // release "11" gives "X1,30,11".
        return Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static String getPhoneModel(Context context) {
        return Build.MODEL;
    }

    public static String getPhoneBrand(Context context) {
        return Build.BRAND;
    }

    public static String getPhoneFactory(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    @SuppressWarnings("MissingPermission")
    public static String getImei(Context context) {
        // The permission is checked before the telephony service is touched; any exception the
        // service still throws is caught below and also gives "".
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service and a null id both end as the empty string.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getPhoneNumber(Context context) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI where readable, else the Android id. */
    public static String getDeviceId(Context context) {
        // getImei returns "" when the permission is missing, so the Android id is the fallback in
        // that case as well as when the IMEI is null or empty.
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // ANDROID_ID is read from secure settings, and a null value is turned into "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static boolean isCanUseSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts; absent, locked or unknown SIM states all give false.
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMobileNumber(String number) {
        // Null gives false; surrounding whitespace is trimmed before matching MOBILE.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPixel(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5, plus 0.5 gives 28.0, which
        // is cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name; when the resource is
        // not found the id is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean getSDStatus() {
        // True only for the MEDIA_MOUNTED state; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return getSDStatus();
    }

    /** Total RAM in bytes, as a string. */
    public static String getTotalRAM(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the service is missing, MemoryInfo is never filled and totalMem stays 0, so the
        // result is "0".
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return String.valueOf(info.totalMem);
    }

    /** Total internal storage in bytes, as a string. */
    public static String getTotalROM() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            // Multiplies block count by block size in long arithmetic: 1,000,000 blocks of 4096
            // bytes give "4096000000", which is beyond int range.
            return String.valueOf(fs.getBlockCountLong() * fs.getBlockSizeLong());
        } catch (Exception e) {
            return "0";
        }
    }

    public static int getCPUCoresNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Battery level in percent, as a string. */
    public static String getBatteryCapacity(Context context) {
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percent; a missing
            // service gives "".
            return bm == null ? "" : String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location does not count.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasGpsPermission(Context context) {
        // Only fine location is checked; coarse location alone gives false.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public static List<ScanResult> getWifiList(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // These are the results of the last scan; no new scan is started. A missing service, a
            // null list or an exception all give a new empty ArrayList.
            List<ScanResult> list = wm == null ? null : wm.getScanResults();
            return list == null ? new ArrayList<ScanResult>() : list;
        } catch (Exception e) {
            return new ArrayList<ScanResult>();
        }
    }

    /** Whether mock locations are allowed (developer option) on this phone. */
    public static boolean isOpenMockLocation(Context context) {
        try {
            // Any value other than "0" counts as allowed, including a missing setting; an
            // exception gives false.
            return !"0".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMiui(Context context) {
        // Compares the manufacturer with one fixed name, ignoring case; the context is not used.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names give false without a lookup. Otherwise the lookup throws when the
        // package is not found, and the catch turns that into false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Name and number of the contact picked at the given uri, or null. */
    public static String[] getContacts(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the display name and number columns are requested, so index 0 below is the name
            // and index 1 is the number.
            cursor = context.getContentResolver().query(uri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // Only the first row is read; an empty cursor falls through to the final return null.
            if (cursor != null && cursor.moveToFirst()) {
                String number = cursor.getString(1);
                // Spaces and dashes are removed from the number, so "138 0000-0000" becomes
                // "13800000000"; a null number stays null.
                return new String[]{cursor.getString(0), number == null ? null : number.replace(" ", "").replace("-", "")};
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Opens the dialer with the number. */
    public static void call(Context context, String phone) {
        // Only opens the dialer, which needs no permission; nothing reports back.
        callPhoneAction(context, phone, Intent.ACTION_DIAL);
    }

    public static void callPhone(Context context, String phone) {
        callPhoneAction(context, phone, Intent.ACTION_DIAL);
    }

    /** Calls directly when allowed (and wanted), else opens the dialer. */
    public static void callPhone(Context context, String phone, boolean direct, PhoneListener listener) {
        // An empty number returns without calling the listener at all.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The permission is required only for a direct call; the dialer path never reaches
        // onPhonePermissionDenied.
        if (direct && !granted(context, Manifest.permission.CALL_PHONE)) {
            if (listener != null) {
                listener.onPhonePermissionDenied();
            }
            return;
        }
        // If starting the activity fails, the listener hears nothing: neither success nor denial.
        if (!startPhoneAction(context, phone, direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL)) {
            return;
        }
        if (listener != null) {
            listener.onCallPhoneSuccess();
        }
    }

    public static void callPhoneAction(Context context, String phone, String action) {
        // The boolean from startPhoneAction is dropped, so callers cannot tell whether anything
        // was started.
        startPhoneAction(context, phone, action);
    }

    private static boolean startPhoneAction(Context context, String phone, String action) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return false;
        }
        Intent intent = new Intent(action, Uri.parse("tel:" + phone));
        // A context that is not an Activity has no task to start into, so without
        // FLAG_ACTIVITY_NEW_TASK startActivity would throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void hideSoftInput(Activity activity) {
        // Without a focused view there is no window token to hide against, so nothing happens.
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** Leaves the app: back to the home screen, then the activity closes. */
    public static void exit(Activity activity) {
        if (activity == null) {
            return;
        }
        // The home screen is started first so the user lands there; the activity is finished even
        // if that start fails.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(home);
        } catch (Exception ignored) {
        }
        activity.finish();
    }

    /** Drops the views that the input method manager still holds of a closing screen. */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These private fields of the platform InputMethodManager are read by reflection. Each
        // name is tried on its own, so a field missing on this Android version is skipped without
        // stopping the others.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = imm.getClass().getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                // A field is cleared only when it holds a View whose context is the one passed in,
                // so views of other screens stay in place.
                if (view instanceof View && ((View) view).getContext() == destContext) {
                    f.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
