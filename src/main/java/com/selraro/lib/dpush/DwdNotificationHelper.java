/*
 * Builds and posts one notification per call from a title, a text and the push JSON, styled by the
 * NotificationConfig held in DwdPushManager. Each call takes a new id from a class-wide counter,
 * and that id serves both as the notification id and as the request code of its pending intents.
 * Without a config, the notification uses the default channel and the app icon and attaches no
 * click or delete broadcast.
 */
package com.selraro.lib.dpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * Shows a push as a notification in the channel of the push settings. Tapping it broadcasts the
 * configured click action with the push JSON as "push_info"; clearing it the delete action.
 */
public class DwdNotificationHelper {

    private static final String DEFAULT_CHANNEL = "push";
    /**
     * Shared counter starting at 1, read and incremented only under the class lock.
     */
    private static int nextId = 1;

    public static void showNotification(Context context, String title, String content, String pushInfo) {
        if (context == null) {
            return;
        }
        DwdPushManager.NotificationConfig config = DwdPushManager.getNotificationConfig();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The name serves as both channel id and the channel's visible name; a null config or an
        // empty name gives "push".
        String channel = config == null || TextUtils.isEmpty(config.getChannelName()) ? DEFAULT_CHANNEL : config.getChannelName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8 on. Creating one that already exists leaves it
            // unchanged, so doing it on every call adds no duplicates.
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH));
        }
        int id;
        synchronized (DwdNotificationHelper.class) {
            id = nextId++;
        }
        // FLAG_UPDATE_CURRENT would overwrite the extras of a matching PendingIntent; the unique
        // request code id keeps each notification's push_info apart. FLAG_IMMUTABLE is added from
        // API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        if (config != null) {
            builder.setColor(config.getColor());
            // A resource id of 0 means not set, and the app's own icon is used instead, because a
            // notification needs a small icon.
            if (config.getSmallIcon() != 0) {
                builder.setSmallIcon(config.getSmallIcon());
            } else {
                builder.setSmallIcon(context.getApplicationInfo().icon);
            }
            if (config.getLargeIcon() != 0) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), config.getLargeIcon()));
            }
            if (!TextUtils.isEmpty(config.getClickAction())) {
                // setPackage keeps the broadcast inside this app.
                Intent click = new Intent(config.getClickAction()).setPackage(context.getPackageName()).putExtra("push_info", pushInfo);
                builder.setContentIntent(PendingIntent.getBroadcast(context, id, click, flags));
            }
            if (!TextUtils.isEmpty(config.getDeleteAction())) {
                Intent delete = new Intent(config.getDeleteAction()).setPackage(context.getPackageName()).putExtra("push_info", pushInfo);
                builder.setDeleteIntent(PendingIntent.getBroadcast(context, id, delete, flags));
            }
        } else {
            builder.setSmallIcon(context.getApplicationInfo().icon);
        }
        // A new id on every call posts a separate entry instead of replacing an earlier one.
        manager.notify(id, builder.build());
    }
}
