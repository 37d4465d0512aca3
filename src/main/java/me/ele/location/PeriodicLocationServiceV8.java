/*
 * Runs one periodic location round on versions before KitKat. Each start comes from the repeating
 * alarm that LocationService books, so nothing is rescheduled here. A round reads the saved
 * listener class name, builds the listener once, signals it with onAlarm(0) and requests a
 * one-shot fix.
 */
package me.ele.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

public class PeriodicLocationServiceV8 extends Service {

    private LocationService locationService;
    private LocationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = LocationService.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ensures the shared started flag is set; the return value does not matter here.
        locationService.tryStart();

        Context context = getApplicationContext();
        final String listenerName = Preferences.get(context, "listener", "");

        if (TextUtils.isEmpty(listenerName)) {
            return super.onStartCommand(intent, flags, startId);
        }

        Logger.info("listenerName:" + listenerName);

        if (listener == null) {
            listener = LocationListener.instantiate(context, listenerName);
        }

        if (listener != null) {
            listener.onAlarm(0);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // If instantiation failed, listener is null and startOneShotLocation returns without
            // locating.
            LocationService.getInstance(context).startOneShotLocation(listener);
        } else {
            Logger.warn("Use me.ele.location.PeriodicLocationServiceV19 instead.");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
