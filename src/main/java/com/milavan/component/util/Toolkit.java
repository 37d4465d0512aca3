package com.milavan.component.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

/**
 * Holds the application for the component code (set once at start-up) and gives it the rider id,
 * toasts and keyboard hiding.
 */
public class Toolkit {
    private static Application application;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The logged-in rider's id, "" before init or without a rider.
     */
    public static String getRiderId() {
        if (application instanceof DwdApplication) {
            String riderId = ((DwdApplication) application).getRiderId();
            return riderId == null ? "" : riderId;
        }
        return "";
    }

    /**
     * Shows a short toast from any thread; empty text shows nothing.
     */
    public static void toast(final String msg) {
        if (application == null || TextUtils.isEmpty(msg)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
