// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.CNLoginSDK): keeps its settings and the app's screens by scene; loadInfo restores the session saved by CNLoginManager.
package com.milavan.cnloginsdk;

import android.content.Context;

import com.milavan.cnloginsdk.config.CNEvnEnum;

import java.util.HashMap;
import java.util.Map;

public class CNLoginSDK {
    private static volatile CNLoginSDK instance;
    private final Context context;
    private int[] appKeyIndex;
    private boolean logOn;
    private String[] filters;
    private CNEvnEnum environment = CNEvnEnum.ONLINE;
    private String ttid;
    private String appVersion;
    private static final Map<String, Class> uiClassMap = new HashMap<String, Class>();

    private CNLoginSDK(Context context) {
        this.context = context;
    }

    public static synchronized CNLoginSDK getInstance(Context context) {
        if (instance == null) {
            instance = new CNLoginSDK(context.getApplicationContext());
            CNLoginManager.appContext = context.getApplicationContext();
        }
        return instance;
    }

    public static void loadInfo(Context context) {
        CNLoginManager.load(context);
    }

    /** Screens the app puts in place of the SDK's own, by scene name (e.g. "UserInfo"). */
    public void setUIClassMap(Map<String, Class> map) {
        synchronized (uiClassMap) {
            uiClassMap.clear();
            if (map != null) uiClassMap.putAll(map);
        }
    }

    static Class uiClassFor(String scene) {
        synchronized (uiClassMap) {
            return uiClassMap.get(scene);
        }
    }

    public void setAppKeyIndex(int... index) { this.appKeyIndex = index; }
    public void turnOnLog() { this.logOn = true; }
    public void setFilter(String[] filters) { this.filters = filters; }
    public void setEnvironment(CNEvnEnum env) { this.environment = env; }
    public CNEvnEnum getEnvironment() { return environment; }

    public void initSDK(String ttid, String appVersion) {
        this.ttid = ttid;
        this.appVersion = appVersion;
    }
}
