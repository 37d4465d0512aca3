package com.milavan.wireless.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * The toast Toaster shows, made on the application context so it outlives any activity.
 */
public class NotificationToast extends Toast {

    public NotificationToast(Application application) {
        super(application);
    }
}
