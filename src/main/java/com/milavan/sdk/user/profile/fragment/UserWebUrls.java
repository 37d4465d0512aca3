package com.milavan.sdk.user.profile.fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;

/** H5 help pages of the courier's account, on the H5 host of the SDK's environment. */
public class UserWebUrls {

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

    /** The rules of penalties on pickup orders. */
    public static String punish() {
        return host() + "/guoguo/courier-help-center/courier-pub.html";
    }

    /** How an order handed over at a cabinet is taken. */
    public static String cabinetOrderDesc() {
        return host() + "/guoguo/courier-help-center/cabinet-order.html";
    }
}
