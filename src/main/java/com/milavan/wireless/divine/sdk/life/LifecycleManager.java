package com.milavan.wireless.divine.sdk.life;

import java.util.Map;

/** Tracks the page that is on screen, as pages report their appear/disappear. */
public class LifecycleManager {
    private static volatile String currentPage;

    public static void appear(String pageName, Map<String, String> args) {
        currentPage = pageName;
    }

    public static void disappear(String pageName, Map<String, String> args, Map<String, String> extra) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static String getCurrentPage() {
        return currentPage;
    }
}
