/*
 * Wraps the Nebula H5 container providers to answer questions about the host app and mini apps.
 * App lookups go through H5AppProvider, the product version through H5EnvProvider and the user id
 * through H5LoginProvider, each fetched via H5Utils.getProvider. A missing provider or missing
 * data leads to a fallback ("unknown", "", null or a default object) rather than an exception. The
 * product version is cached statically but only fetched inside the Alipay app, which isAlipayApp
 * decides from the context package name.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;

/**
 * <p>
 *     H5App工具类
 */
public class H5AppUtil {

    private static final String TAG = H5AppUtil.class.getSimpleName();

    /**
     * Filled on the first successful lookup in getProductVersion; stays empty until then.
     */
    private static String cachedProductVersion;

    private H5AppUtil() {}

    /**
     * Never returns null: without a provider or app info it returns an object holding only the app
     * id, with the other fields left at "unknown".
     */
    public static H5MonitorAppInfo getMonitorAppInfo(String appId) {
        final H5AppProvider provider = H5Utils.getProvider(H5AppProvider.class.getName());
        if (provider != null) {
            AppInfo appInfo = provider.getAppInfo(appId);
            if (appInfo != null) {
                H5MonitorAppInfo monitorAppInfo = new H5MonitorAppInfo();
                monitorAppInfo.setAppId(appId);
                monitorAppInfo.setVersion(appInfo.version);
                monitorAppInfo.setName(appInfo.name);
                // extend_info_jo is a JSON string; its "package_nick" value replaces the default
                // nick, and becomes null when the key is absent.
                String extend_info_jo = appInfo.extend_info_jo;
                if (!TextUtils.isEmpty(extend_info_jo)) {
                    com.alibaba.fastjson.JSONObject info = JSON.parseObject(extend_info_jo);
                    String nick = info.getString("package_nick");
                    monitorAppInfo.setNick(nick);
                }
                return monitorAppInfo;
            }
        }
        return new H5MonitorAppInfo().setAppId(appId);
    }

    /**
     * Returns null when the provider is missing or does not know the app id.
     */
    public static AppInfo getAppInfo(String appId) {
        final H5AppProvider provider = H5Utils.getProvider(H5AppProvider.class.getName());
        if (provider != null) {
            AppInfo appInfo = provider.getAppInfo(appId);
            if (appInfo != null) {
                return appInfo;
            }
        }
        return null;
    }

    /**
     * Returns the event's "isTinyApp" flag, falling back to the given default when the event has
     * no parameters or the key is absent.
     */
    public static boolean isTinyAppParam(H5Event event, boolean param) {
        JSONObject eventParam = event.getParam();
        if (eventParam == null) {
            return param;
        }
        return H5Utils.getBoolean(eventParam, "isTinyApp", param);
    }

    /** 获取产品版本号 */
    public static String getProductVersion() {
        // The provider is only queried inside the Alipay app and only until a non-empty version is
        // cached; outside it the cache stays empty.
        if (isAlipayApp() && TextUtils.isEmpty(cachedProductVersion)) {
            H5EnvProvider h5EnvProvider = H5Utils.getProvider(H5EnvProvider.class.getName());
            if (h5EnvProvider != null) {
                cachedProductVersion = h5EnvProvider.getProductVersion();
            }
        }

        // Returns "unknown" rather than null or empty, so callers can print the value directly.
        return TextUtils.isEmpty(cachedProductVersion) ? "unknown" : cachedProductVersion;
    }


    /**
     * 获取设备操作系统版本
     */
    public static String getOsRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        return android.os.Build.DEVICE;
    }

    public static String getUserId() {
        String userId = null;
        H5LoginProvider provider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (provider != null) {
            userId = provider.getUserId();
        }
        // Normalizes a missing provider or a null user id to the empty string.
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * 是否在支付宝中
     *
     * @return true则在支付宝
     */
    public static boolean isAlipayApp() {
        // Defaults to true when there is no context or the package name cannot be read; false only
        // when a package name is read and does not contain "AlipayGphone".
        final Context context = H5WalletWrapper.getContext();
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                if (packageName != null && packageName.contains("AlipayGphone")) {
                    return true;
                }
            } catch (Exception e) {
                H5Log.e(TAG, e);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

}
