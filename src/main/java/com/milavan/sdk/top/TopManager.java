package com.milavan.sdk.top;

/**
 * Holds the gateway engine that the login SDK was started with (LoginManager.initSDK).
 */
public class TopManager {

    private static HttpEngine sEngine;

    public static void init(HttpEngine engine) {
        sEngine = engine;
    }

    /** Null until init is called. */
    public static HttpEngine getHttpEngine() {
        return sEngine;
    }
}
