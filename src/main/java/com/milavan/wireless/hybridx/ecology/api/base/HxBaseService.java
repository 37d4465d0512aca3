/*
 * Default IHxBaseService. It fills AppInfo and DeviceInfo from PackageManager, Build, Locale and
 * system resources, reports the device clock as server time, and maps real file paths to virtual
 * ones through FileUtil. The context comes from init when it was called, otherwise from
 * ContextUtil. With neither, the context-dependent fields keep their defaults.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.FileUtil;

import java.util.Locale;

/**
 * Default base service: package, version and device facts read from the system. The host app
 * extends it to fill its key, id, channel and environment.
 */
public class HxBaseService implements IHxBaseService {

    /**
     * The version of this SDK, reported in every AppInfo whatever the host app's own version is.
     */
    public static final String SDK_VERSION_NAME = "1.0.0";
    public static final int SDK_VERSION_CODE = 1;

    /**
     * Set only by init and may stay null; read through context().
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    private Context context() {
        return mContext != null ? mContext : ContextUtil.getContext();
    }

    @Override
    public AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        Context context = context();
        if (context != null) {
            appInfo.appPackageName = context.getPackageName();
            // True when the installed package is marked debuggable, as debug builds normally are.
            appInfo.appDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appInfo.appVersionName = info.versionName;
                // The integer versionCode is turned into text. If the lookup fails, both version
                // fields stay unset.
                appInfo.appVersionCode = String.valueOf(info.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appInfo.sdkVersionName = SDK_VERSION_NAME;
        appInfo.sdkVersionCode = SDK_VERSION_CODE;
        return appInfo;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.osPlatform = "android";
        deviceInfo.osVersionName = Build.VERSION.RELEASE;
        deviceInfo.osVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.deviceBrand = Build.BRAND;
        deviceInfo.deviceModel = Build.MODEL;
        Locale locale = Locale.getDefault();
        deviceInfo.localeLanguage = locale.getLanguage();
        deviceInfo.localeCountry = locale.getCountry();
        // Always false on this platform.
        deviceInfo.isIphoneX = false;
        Context context = context();
        if (context != null) {
            // ANDROID_ID comes from system settings and can be null on some devices.
            deviceInfo.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Screen size buckets LARGE and above count as a tablet, so a device in the large
            // bucket reports "pad".
            boolean tablet = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            deviceInfo.deviceType = tablet ? "pad" : "phone";
            // The system dimension is looked up by name. Id 0 means the platform has none, and
            // statusBarHeight then keeps its default.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                deviceInfo.statusBarHeight = context.getResources().getDimensionPixelSize(id);
            }
        }
        return deviceInfo;
    }

    /**
     * The device clock; hosts with a time service override this.
     */
    @Override
    public void getServerTime(ServerTimeCallBack callBack) {
        if (callBack != null) {
            callBack.onGetServerTime(System.currentTimeMillis());
        }
    }

    @Override
    public PathObj virtualPath(String actualPath, String schemeType) {
        // A null or empty path gives null instead of a PathObj.
        if (actualPath == null || actualPath.length() == 0) {
            return null;
        }
        PathObj pathObj = new PathObj();
        pathObj.actualFilePath = actualPath;
        // schemeType is passed to FileUtil unchanged.
        pathObj.virtualFilePath = FileUtil.encodeToLocalId(actualPath, schemeType);
        return pathObj;
    }
}
