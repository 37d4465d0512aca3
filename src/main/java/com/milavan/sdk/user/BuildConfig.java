package com.milavan.sdk.user;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.milavan.sdk.user";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "5.9.1";
    public static final String CP_API_DAILY = "http://api.daily.example/router/rest";
    public static final String CP_API_HTTPS_DAILY = "http://api.daily.example/router/rest";
    public static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";
    public static final String CP_API_HTTPS_PRE_RELEASE = "https://203.0.113.10/top/router/rest";
    public static final String CP_API_ONLINE = "http://gw.api.taobao.com/router/rest";
    public static final String CP_API_PRE_RELEASE = "http://203.0.113.10/top/router/rest";
    public static final String COURIER_SDK_TYPE = "3rd";
    public static final String routeConfig = null;
}
