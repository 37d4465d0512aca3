/*
 * Repeats the upload check on KitKat and later with exact AlarmManager wakeups that target this
 * same service. onCreate builds the PendingIntent that carries UploadActionV19. Each start with
 * that action runs Togger's check and arms the next alarm, UploadScheduler.getUploadInterval()
 * milliseconds ahead. onDestroy cancels the pending alarm, which ends the loop.
 */
package me.ele.trojan.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import me.ele.trojan.Togger;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class UploadServiceV19 extends Service {

    private PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = new Intent(getApplicationContext(), UploadServiceV19.class);
        intent.setAction("UploadActionV19");
        // This must exist before onStartCommand, because scheduleAlarm and onDestroy both use it,
        // and onCreate runs before the first start command.
        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, 0);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (intent.getAction()) {
            // Whoever first starts the service with this action begins the cycle, and each alarm
            // delivers the same action again.
            case "UploadActionV19":
                Togger.getInstance().startCheckUpload(false);
                scheduleAlarm();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleAlarm() {
        try {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device.
            // Reusing the same PendingIntent replaces any earlier alarm. With an interval of
            // 60000, the next run fires 60000 ms after now. Any exception is only printed, so the
            // loop stops there.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + UploadScheduler.getUploadInterval(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling with the same PendingIntent removes the alarm armed by scheduleAlarm.
        if (null != alarmManager && pendingIntent != null) alarmManager.cancel(pendingIntent);
    }
}
