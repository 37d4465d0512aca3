/*
 * Keeps one app-supplied PluginAdapter in a process-wide singleton so WindVane plugins can reach
 * app features: the app calls setPluginAdapter, plugins read it back with getPluginAdapter. Until
 * it is set, getPluginAdapter returns null.
 */
package com.milavan.sdk.cnwindvan.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/** Hands the WindVane plugin calls that need the app (session, user, pay, waybill) to the app's adapter. */
public class WVPluginAdapter {
    private static final WVPluginAdapter INSTANCE = new WVPluginAdapter();
    /**
     * A later setPluginAdapter call replaces the earlier adapter; passing null clears it.
     */
    private PluginAdapter pluginAdapter;

    public interface PluginAdapter {
        void getCNLoginSid(WVCallBackContext callbackToJs);

        void getUserData(WVCallBackContext callbackToJs);

        void getLoginData(WVCallBackContext callbackToJs);

        void showAliPay(String payParams, WVCallBackContext callbackToJs);

        void showWayBillTrack(String params, WVCallBackContext callbackToJs);
    }

    public static WVPluginAdapter getInstance() {
        return INSTANCE;
    }

    public void setPluginAdapter(PluginAdapter adapter) {
        this.pluginAdapter = adapter;
    }

    public PluginAdapter getPluginAdapter() {
        return pluginAdapter;
    }
}
