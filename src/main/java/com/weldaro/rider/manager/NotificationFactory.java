/*
 * Posts a new-order notification with a custom heads-up layout filled with fixed placeholder text.
 * It also registers the high-importance channel that the notification is posted on. On Android 8
 * and later a notification is shown only if its channel exists, so createNotificationChannel2 must
 * run before showNewOrderNotification. That method needs API 26 because it uses
 * NotificationChannel. The static notificationId counter is shared by every call, so each posted
 * notification gets its own id.
 */
package com.weldaro.rider.manager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

public class NotificationFactory {
    public static final String CHANNEL_ID = "com.weldaro.rider";
    public static final String CHANNEL_NAME = "示例配送";
    /**
     * Starts at 0 and is incremented after each post, so successive notifications are added
     * alongside each other instead of replacing the previous one.
     */
    public static int notificationId;

    public static void showNewOrderNotification(){
        Context applicationContext = DwdRiderApplication.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext);
        int smallIconResId = R.drawable.push;
        builder.setSmallIcon(smallIconResId);
        builder.setOngoing(false);
        // Sound and lights come from the system defaults; vibration is not included here.
        int defaults = NotificationCompat.DEFAULT_SOUND
                | NotificationCompat.DEFAULT_LIGHTS;
        builder.setDefaults(defaults);
        // With the chronometer on, the notification shows a running timer counting up from the
        // notification's timestamp instead of a fixed time.
        builder.setUsesChronometer(true);
        builder.setChannelId(CHANNEL_ID);

        // The first RemoteViews argument is the package whose resources supply the layout; the
        // channel id string is passed for it here.
        final RemoteViews platformTaskHeadsUpView = new RemoteViews(CHANNEL_ID, R.layout.dwd_new_order_heads_up_layout);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        platformTaskHeadsUpView.setViewVisibility(R.id.dwd_shop_layout, View.VISIBLE);
        platformTaskHeadsUpView.setViewVisibility(R.id.dwd_customer_view, View.VISIBLE);
        platformTaskHeadsUpView.setTextViewText(R.id.dwd_shop_name_view, "商家名称");
        platformTaskHeadsUpView.setTextViewText(R.id.dwd_shop_address_view, "商家地址");
        platformTaskHeadsUpView.setTextViewText(R.id.dwd_customer_address, "客人地址");
        // A custom heads-up view is only set on API 24 and later; older devices get the standard
        // layout.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            builder.setCustomHeadsUpContentView(platformTaskHeadsUpView);
        }


        NotificationManager manager = (NotificationManager) applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
        notificationId++;
    }

    public static void createNotificationChannel2(Application app) {
        // IMPORTANCE_HIGH is the level at which the system may show the channel's notifications as
        // heads-up popups.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
// Configure the notification channel.
        notificationChannel.setBypassDnd(true);
        notificationChannel.canBypassDnd();
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setDescription("description of this notification");
        notificationChannel.setLightColor(android.graphics.Color.GREEN);
        // This replaces CHANNEL_NAME from the constructor before the channel is registered, so
        // this text is the name users see.
        notificationChannel.setName("name of this notification");
        notificationChannel.setShowBadge(true);
        // The pattern alternates wait and vibrate durations in milliseconds: wait 100, vibrate
        // 200, wait 300, vibrate 400, and so on through the nine entries.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.enableVibration(true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
    }
}
