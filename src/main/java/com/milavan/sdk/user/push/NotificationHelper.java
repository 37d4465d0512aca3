/*
 * Builds and posts system notifications with a fixed warning icon, a light pattern, and sound or
 * vibration taken from SDK preferences. One showNotification turns a target URL into an Intent
 * through Phoenix navigation, the other takes a ready Intent; both wrap it in a PendingIntent that
 * uses the notification id as request code. cancelNotification removes a notification by the same
 * id.
 */
package com.milavan.sdk.user.push;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.R;

public class NotificationHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showNotification(Context context, int id, String title, String content, String targetUrl) {
        // Sound defaults to on and vibration to off when the preferences hold no value.
        boolean voiceStatus = CourierSDK.instance().preferences().getBoolean("voiceStatus", true);
        boolean shakeStatus = CourierSDK.instance().preferences().getBoolean("shakeStatus", false);
        // The large icon cast requires the warning drawable to be a bitmap; the small icon uses
        // level 10 of the same drawable, and the light blinks 500 ms on and 1000 ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(title)
                .setLargeIcon(((BitmapDrawable) CourierSDK.instance().getApplicationContext().getResources().getDrawable(R.drawable.cn_icon_warning)).getBitmap())
                .setSmallIcon(R.drawable.cn_icon_warning, 10)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setLights(0xFF00FFFF, 500, 1000);

        if (voiceStatus) {
            // setDefaults replaces all defaults, so only the default sound is used, not the
            // default vibration or lights.
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        if (shakeStatus) {
            // The pattern reads as wait 100 ms, vibrate 200 ms, pause 100 ms, vibrate 500 ms.
            builder.setVibrate(new long[]{100, 200, 100, 500});
        }

        Intent intent = null;
        // With an empty targetUrl no content intent is set; when navigation gives no Intent,
        // nothing is shown at all.
        if(!TextUtils.isEmpty(targetUrl)) {
            intent = Phoenix.navigation(context, targetUrl).getIntent();
            if (intent == null) {
                return;
            }
            // The request code is the notification id, and a matching PendingIntent gets its
            // extras replaced with those of the current intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(id, builder.build());
    }

    public void showNotification(Context context, int id, String title, String content, Intent intent) {
        boolean voiceStatus = CourierSDK.instance().preferences().getBoolean("voiceStatus", true);
        boolean shakeStatus = CourierSDK.instance().preferences().getBoolean("shakeStatus", false);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(title)
                .setLargeIcon(((BitmapDrawable) CourierSDK.instance().getApplicationContext().getResources().getDrawable(R.drawable.cn_icon_warning)).getBitmap())
                .setSmallIcon(R.drawable.cn_icon_warning, 10)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setLights(0xFF00FFFF, 500, 1000);

        if (voiceStatus) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        if (shakeStatus) {
            builder.setVibrate(new long[]{100, 200, 100, 500});
        }

        // Unlike the URL overload, this one always sets a content intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    public void cancelNotification(Context context, int id) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
