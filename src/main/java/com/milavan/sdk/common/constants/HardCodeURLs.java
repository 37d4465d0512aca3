package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;

/** H5 pages whose addresses the SDK knows itself (not from the route table), per environment. */
public class HardCodeURLs {

    private static String h5Host() {
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        if (env != null && env.isDaily()) {
            return "https://waptest.taobao.com";
        }
        if (env != null && env.isPreOnline()) {
            return "https://wapa.taobao.com";
        }
        return "https://h5.m.taobao.com";
    }

    /** The rules of cancelling a grabbed order. */
    public static String getCancelOrderRuleUrl() {
        return h5Host() + "/guoguo/courier-help-center/cancel-order-rule.html";
    }
}
