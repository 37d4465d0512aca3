/*
 * Runs each periodic location round on KitKat and later. Every start reads the listener class name
 * saved in preferences, builds that listener once, signals it, asks LocationService for a one-shot
 * fix and then books an exact wake-up alarm that starts this same service again after the saved
 * interval. Booking one exact alarm per round is what makes the work repeat, and onDestroy cancels
 * the alarm still pending.
 */
package me.ele.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class PeriodicLocationServiceV19 extends Service {

    private LocationService locationService;
    private LocationListener listener;
    private PendingIntent alarmIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = LocationService.getInstance(getApplicationContext());
        // Same target component and request code 0 as the PendingIntent that LocationService
        // keeps, so a cancel from either side matches the alarm booked here.
        alarmIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), PeriodicLocationServiceV19.class), 0);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("onStartCommand");
        // The return value is ignored; this only makes sure the shared started flag is set, so a
        // later stopPeriodicLocation does not return early.
        locationService.tryStart();

        Context context = getApplicationContext();
        final String listenerName = Preferences.get(context, "listener", "");

        // Without a saved class name there is nothing to notify, so the round ends with no fix and
        // no new alarm.
        if (TextUtils.isEmpty(listenerName)) {
            return super.onStartCommand(intent, flags, startId);
        }

        Logger.info("listenerName:" + listenerName);

        // Built lazily and kept for the life of this service instance, so every round reuses one
        // listener object.
        if (listener == null) {
            listener = LocationListener.instantiate(context, listenerName);
        }

        if (listener == null) {
            Logger.info("listener is null");
            return super.onStartCommand(intent, flags, startId);
        }

        listener.onAlarm(1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LocationService.getInstance(context).startOneShotLocation(listener);
            // A missing preference falls back to 30000 ms. For example, a saved 60000 books the
            // next start at elapsedRealtime() + 60000. With 0 or less, no alarm is booked and the
            // chain stops after this round.
            long interval = Preferences.get(getApplicationContext(), "interval", 30000L);
            if (interval > 0) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, alarmIntent);
            }
        } else {
            Logger.warn("Use me.ele.location.PeriodicLocationServiceV8 instead.");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (manager != null && alarmIntent != null) {
                manager.cancel(alarmIntent);
            }
        }
    }
}
