// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.CNLoginSDK): keeps its settings; loadInfo restores the session saved by CNLoginManager.
package com.milavan.cnloginsdk;

import android.content.Context;

import com.milavan.cnloginsdk.config.CNEvnEnum;

public class CNLoginSDK {
    private static volatile CNLoginSDK instance;
    private final Context context;
    private int[] appKeyIndex;
    private boolean logOn;
    private String[] filters;
    private CNEvnEnum environment = CNEvnEnum.ONLINE;
    private String ttid;
    private String appVersion;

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
