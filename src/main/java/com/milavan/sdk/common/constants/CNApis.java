package com.milavan.sdk.common.constants;

import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.user.BuildConfig;

/** Addresses of the courier API. */
public class CNApis {

    /** Setting that points the API at another host (e.g. a local server); empty uses the env's. */
    public static final String API_URL_PROPERTY = "milavan.courier.api.url";

    /** The HTTPS API address of the SDK's environment, or the one the setting names. */
    public static String getHttpsUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        if (env == SDKEnv.DAILY) {
            return BuildConfig.CP_API_HTTPS_DAILY;
        }
        if (env == SDKEnv.PRE_ONLINE) {
            return BuildConfig.CP_API_HTTPS_PRE_RELEASE;
        }
        return BuildConfig.CP_API_HTTPS_ONLINE;
    }
}
