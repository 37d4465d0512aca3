/*
 * Records which URLs failed to load with qualifying error codes and answers whether a later load
 * of a URL, or of another URL on the same host, should be downgraded to the UC webview. Each
 * failure is kept in a static concurrent map from clean URL to host and persisted under the
 * "h5_NDTU" preferences file. canDowngradeToUc reads the "h5_canDowngradeToUc" switches on first
 * use and merges the persisted entries into the map once. Until it has run, the configured extra
 * error codes are unknown, so handleDowngrade records only code 15.
 */
package com.alipay.mobile.nebulauc.impl.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络降级帮助类
 * <p>
 * "key"为 "h5_canDowngradeToUc" 的配置 "value"是一个json对象，支持以下选项：
 * {
 * "disableAll":"YES", 表示关闭所有降级，默认为NO
 * "disableHost":"YES", 表示关闭域名降级，默认为NO
 * "errorCode":["-12","6"], 表示指定的错误码，默认只支持降级15的错误码
 * }
 */
public class NetworkDowngradeHelper {
    private static         String       TAG                         = "NetworkDowngradeHelper";
    private static Map<String, String> sNeedDowngradeToUcCleanUrl  = new ConcurrentHashMap<>();
    /**
     * Null means the config has not been read yet; it stays null while no H5ConfigProvider is
     * available, so the read is retried on each call.
     */
    private static Boolean             sDisableDowngradeByHost     = null;
    private static Boolean             sDisableDowngrade           = false;
    private static JSONArray           sEnableDownGradeErrorCode   = null;
    private static AtomicBoolean       sSpHasInit                  = new AtomicBoolean(false);

    /**
     * A failure is recorded in memory and on disk under its clean URL. For example, a configured
     * errorCode of ["-12"] makes loadState -12 match, because the code is compared as its string
     * form.
     */
    static boolean handleDowngrade(String url, int loadState) {
        //loadState == 15 or error code match config
        if (loadState == 15
                || (sEnableDownGradeErrorCode != null
                && sEnableDownGradeErrorCode.contains(String.valueOf(loadState)))) {
            H5Log.d(TAG, "handleDowngrade, url: " + url);
            String host     = H5UrlHelper.getHost(url);
            String cleanUrl = H5Utils.getCleanUrl(url);
            sNeedDowngradeToUcCleanUrl.put(cleanUrl, host);
            APSharedPreferences sp = SharedPreferencesManager
                    .getInstance(H5Utils.getContext(), "h5_NDTU");
            sp.putString(cleanUrl, host);
            sp.apply();
            return true;
        }
        return false;
    }

    static boolean canDowngradeToUc(String url) {
        //init config
        if (sDisableDowngradeByHost == null) {
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils
                    .getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                JSONObject configValue = configProvider.getConfigJSONObject("h5_canDowngradeToUc");
                sDisableDowngrade = "YES".equalsIgnoreCase(H5Utils.getString(configValue,
                        "disableAll"));
                sDisableDowngradeByHost = "YES".equalsIgnoreCase(H5Utils.getString(configValue,
                        "disableHost"));
                sEnableDownGradeErrorCode = H5Utils.getJSONArray(configValue, "errorCode", null);
            }
        }

        //Disable downgrade
        if (sDisableDowngrade) {
            return false;
        }

        // The persisted map is merged in once per process; entries added later by handleDowngrade
        // reach the map directly.
        if (!sSpHasInit.get()) {
            APSharedPreferences sp = SharedPreferencesManager
                    .getInstance(H5Utils.getContext(), "h5_NDTU");
            sNeedDowngradeToUcCleanUrl.putAll((Map<? extends String, ? extends String>) (Map) sp.getAll());
            sSpHasInit.set(true);
        }

        String host     = H5UrlHelper.getHost(url);
        String cleanUrl = H5Utils.getCleanUrl(url);
        // A URL qualifies if its clean URL was recorded, or if any recorded entry has the same
        // host and disableHost is not YES. For example, after a.com/x fails, a.com/y also
        // qualifies.
        return (!Boolean.TRUE.equals(sDisableDowngradeByHost) && sNeedDowngradeToUcCleanUrl.containsValue(host)) || sNeedDowngradeToUcCleanUrl.containsKey(cleanUrl);
    }

}
