package com.milavan.wireless.cdss;

/** Foreground/background state of the app, which the sync reads before requesting data. */
public class AppLifecycle {

    public static void enterForeground() {
        CDSSContext.sAppOnForeground = true;
    }

    public static void enterBackground() {
        CDSSContext.sAppOnForeground = false;
    }
}
