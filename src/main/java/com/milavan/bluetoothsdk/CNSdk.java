package com.milavan.bluetoothsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.milavan.sdk.top.HttpEngine;

import java.lang.ref.WeakReference;

/**
 * The SDK's entry: keeps the application context, the activity in front (for Bluetooth and printing)
 * and the HTTP engine set up by InitHelper.
 */
public class CNSdk {

    private static CNSdk instance;

    private Context context;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private final InitHelper initHelper = new InitHelper();

    private CNSdk() {
    }

    public static synchronized CNSdk getInstance() {
        if (instance == null) {
            instance = new CNSdk();
        }
        return instance;
    }

    /**
     * Sets up the HTTP engine with the app key and follows the activity in front from now on.
     */
    public void init(Application application, String appKey) {
        context = application.getApplicationContext();
        initHelper.doInit(context, appKey);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * The activity in front, or null when none has been created since init.
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    /**
     * Null until init has been called.
     */
    public HttpEngine getHttpEngine() {
        return initHelper.getHttpEngine();
    }
}
