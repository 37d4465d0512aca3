/*
 * Base URLs for the pre-production and production REST routers.
 */
package com.milavan.bluetoothsdk.net;

public class NetConfig {

    public static final String HTTPS_PRE_ONLINE = "https://203.0.113.10/top/router/rest";
    public static final String HTTPS_ONLINE = "https://eco.taobao.com/router/rest";

}
