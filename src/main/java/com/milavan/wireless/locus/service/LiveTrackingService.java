/*
 * Keeps a service running, in the foreground with an ongoing notification when the init params
 * enable keep-alive, and rewrites that notification with each reporting status. Static fields link
 * it to callers without a binding: sRunning holds the live instance between onCreate and
 * onDestroy, and sLastMessage holds the latest status so that a service created later starts out
 * showing it. updateConfig writes new intervals into the shared init params held by LocusConfig.
 */
package com.milavan.wireless.locus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Foreground service that keeps the location track alive. It shows the reporting state in its
 * notification when the init params ask for it (displayReportMessage); the intervals that the
 * server config sends replace the ones given at init.
 */
public class LiveTrackingService extends Service {

    private static final String CHANNEL_ID = "locus_live_tracking";
    private static final int NOTIFICATION_ID = 0x10c5;

    private static volatile LiveTrackingService sRunning;
    private static volatile NotifyStatusMessage sLastMessage;

    /**
     * Only positive values replace the stored ones; e.g. (0, 60) changes the report interval
     * alone. Before any params were set, getInitParams gives fresh defaults, and storing them here
     * makes those defaults the shared params.
     */
    public static void updateConfig(Context context, int trackInterval, int reportInterval) {
        LocusParams params = LocusConfig.getInitParams(context);
        if (trackInterval > 0) {
            params.setTrackInterval(trackInterval);
        }
        if (reportInterval > 0) {
            params.setReportinterval(reportInterval);
        }
        LocusConfig.setInitParams(params);
    }

    public static void updateNotificationMessage(Context context, NotifyStatusMessage message) {
        sLastMessage = message;
        LiveTrackingService service = sRunning;
        // Posting under the same id that startForeground used replaces the foreground notification
        // in place instead of adding a second one.
        if (service != null && LocusConfig.getInitParams(context).isDisplayReportMessage()) {
            NotificationManager manager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(NOTIFICATION_ID, service.buildNotification(message));
            }
        }
    }

    public static NotifyStatusMessage getLastMessage() {
        return sLastMessage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = this;
        if (LocusConfig.getInitParams(this).isOpenNotificationKeepAlive()) {
            startForeground(NOTIFICATION_ID, buildNotification(sLastMessage));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared so updateNotificationMessage stops posting through a destroyed service.
        sRunning = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification(NotifyStatusMessage message) {
        Notification.Builder builder;
        // From Android O on, a notification needs a channel; creating a channel that already
        // exists with the same values does nothing, so doing it on each build is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Locus",
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon).setOngoing(true);
        // Text appears only once reporting has started; e.g. a success at 14:03:07 shows
        // "14:03:07", and a failure shows that time, a space and the error.
        if (message != null && message.isReportInit()) {
            String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(message.getReportTime()));
            builder.setContentText(message.isReportStatus() ? time : time + " " + message.getReportError());
        }
        return builder.build();
    }
}
