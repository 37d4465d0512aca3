package com.milavan.wireless.divine.sdk.tool;

/** Named points of the app's launch that {@link AppStartTool#customHit(AppLaunchPoint, String)} records. */
public enum AppLaunchPoint {
    APP_LAUNCH("appLaunch");

    public final String value;

    AppLaunchPoint(String value) {
        this.value = value;
    }
}
