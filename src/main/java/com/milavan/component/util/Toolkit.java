/*
 * Holds the Application handed to init and offers static helpers built on it: the rider id, short
 * toasts from any thread, and hiding the soft keyboard. init must run first, because toast returns
 * silently while no application is stored. init also passes the app on to DisplayUtil, so that its
 * screen and resource helpers read the app's resources.
 */
package com.milavan.component.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.milavan.foundation.util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

/**
 * App-wide helpers of the order-list kit; the application hands itself over at start-up.
 */
public class Toolkit {

    private static Application application;
    /**
     * Bound to the main looper, so toasts requested from worker threads are posted to the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
        DisplayUtil.init(app);
    }

    public static Application getApplication() {
        return application;
    }

    /** Id of the signed-in rider, "" when none. */
    public static String getRiderId() {
        // Prefers the stored application when it is a DwdApplication and otherwise falls back to
        // DwdApplication.getInstance(); if that fallback gives null, the id is empty.
        DwdApplication app = application instanceof DwdApplication ? (DwdApplication) application : DwdApplication.getInstance();
        return app == null ? "" : app.getRiderId();
    }

    /** Shows a short toast from any thread. */
    public static void toast(final String msg) {
        if (application == null || msg == null)
            return;
        // On the main thread the toast is shown at once. Any other thread posts it through
        // mainHandler, because Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        // Without a focused view the decor view's window token is used, so the keyboard is still
        // dismissed from the activity's window.
        View focus = activity.getCurrentFocus();
        if (focus == null)
            focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
