package com.weldaro.phone.android.mobilesdk.common_ui.toast;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts the app keeps track of, so that all of them can be taken down at once.
 */
public class CustomToast {

    private static final List<Toast> shown = new ArrayList<>();

    public static void show(Toast toast) {
        synchronized (shown) {
            shown.add(toast);
        }
        toast.show();
    }

    public static void cancelAll() {
        synchronized (shown) {
            for (Toast t : shown) {
                t.cancel();
            }
            shown.clear();
        }
    }
}
