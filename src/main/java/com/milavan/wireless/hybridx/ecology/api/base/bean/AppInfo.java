package com.milavan.wireless.hybridx.ecology.api.base.bean;

/**
 * App identity and version, as reported to hybrid pages.
 */
public class AppInfo {
    public String appKey;
    public String appId;
    public String appChannel;
    public String appName;
    public String appPackageName;
    public String appVersionName;
    public String appVersionCode;
    public String appEnv;
    public boolean appDebug;
    public String sdkVersionName;
    public int sdkVersionCode;
}
