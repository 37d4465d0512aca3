// Stand-in for the mPaaS framework's LauncherApplicationAgent (com.alipay.mobile.framework): the process-wide agent; holds the application context and the micro-application context (service registry).
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.Context;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent instance;

    private final Application application;
    private final MicroApplicationContext microApplicationContext;
    private final BundleContext bundleContext;

    private LauncherApplicationAgent(Application application) {
        this.application = application;
        this.microApplicationContext = new MicroApplicationContext(application);
        this.bundleContext = new BundleContext(application);
    }

    /** The agent of the running process; its application is the one the process runs. */
    public static synchronized LauncherApplicationAgent getInstance() {
        Application current = currentApplication();
        if (instance == null || instance.application != current) {
            instance = new LauncherApplicationAgent(current);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public Application getApplicationContext() {
        return application;
    }

    public Context getBaseContext() {
        return application == null ? null : application.getBaseContext();
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }
}
