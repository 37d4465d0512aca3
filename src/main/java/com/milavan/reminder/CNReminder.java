package com.milavan.reminder;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.milavan.reminder.bean.CNOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The incoming-call reminder: it keeps the rider's current orders (the order lists send them on
 * every refresh) so that a call from a customer can be shown with that customer's order. It needs
 * the phone-state permission and, from Android 6, the right to draw over other apps.
 */
public class CNReminder {

    static final String PREFS = "cn_reminder";
    static final String KEY_ENABLE = "enable";

    private static volatile CNReminder sInstance;

    private final Context context;
    private volatile List<CNOrder> orders = Collections.emptyList();

    public static CNReminder getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CNReminder.class) {
                if (sInstance == null) {
                    sInstance = new CNReminder(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private CNReminder(Context context) {
        this.context = context;
    }

    /** The reminder is on unless it was switched off. */
    public boolean isEnable() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLE, true);
    }

    /** Both rights are needed: reading the phone state, and (Android 6+) drawing over other apps. */
    public boolean isHasPermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean phoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        return phoneState && overlay;
    }

    /** Replaces the kept orders with a copy of the given list (null keeps none). */
    public void updateOrders(List<CNOrder> list) {
        orders = list == null ? Collections.<CNOrder>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(list));
    }
}
