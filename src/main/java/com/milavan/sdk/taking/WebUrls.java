package com.milavan.sdk.taking;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;

/** H5 pages of the pickup screens, on the H5 host of the SDK's environment. */
public class WebUrls {

    private static String host() {
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        if (env != null && env.isDaily()) {
            return "https://waptest.taobao.com";
        }
        if (env != null && env.isPreOnline()) {
            return "https://wapa.taobao.com";
        }
        return "https://h5.m.taobao.com";
    }

    /** The page shown on the grab list while the courier is off work. */
    public static String workOffEntry() {
        return host() + "/guoguo/courier-taking/work-off.html";
    }
}
