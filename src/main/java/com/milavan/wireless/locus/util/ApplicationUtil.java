package com.milavan.wireless.locus.util;

import android.app.Application;

/**
 * The application the location track was started with (Locus.init), for code that has no context
 * of its own.
 */
public class ApplicationUtil {

    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
