/*
 * Turns a string or a string resource, resolved on the application context of
 * CourierSDK.instance(), into a toast. Every public method ends in show, which drops null text. On
 * the main thread it shows the toast at once; from any other thread it posts the toast to a
 * handler on the main looper.
 */
package com.milavan.sdk.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;

/** Short and long toasts over the SDK's context, shown on the main thread from any thread. */
public class Toasts {

    /**
     * Bound to the main looper, so whatever thread posts a runnable here, the runnable runs on the
     * UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(CourierSDK.instance().getApplicationContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(CourierSDK.instance().getApplicationContext().getString(resId), Toast.LENGTH_LONG);
    }

    /** A long toast kept up three times as long (shown again twice as each one ends). */
    public static void showLongX3(int resId) {
        // Resolved once before anything is posted, so all three runnables show the same text.
        final String text = CourierSDK.instance().getApplicationContext().getString(resId);
        for (int i = 0; i < 3; i++) {
            // With i * 3500L the three toasts are posted at 0, 3500 and 7000 ms.
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(text, Toast.LENGTH_LONG);
                }
            }, i * 3500L);
        }
    }

    private static void show(final String text, final int duration) {
        if (text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CourierSDK.instance().getApplicationContext(), text, duration).show();
            }
        };
        // Toast.makeText needs a looper thread, so calls from other threads are handed to MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
