package com.milavan.component.util;

import android.app.Application;
import android.content.Context;

/** Holds the application context for the component library's helpers. */
public class Toolkit {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
