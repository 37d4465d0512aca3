package com.selraro.lib.dpush;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.selraro.lib.dpush.receive.DwdPushReceiveListener;
import com.selraro.lib.dpush.receive.DwdPushReceiveService;

/**
 * Starts the push client with the app's push services and keeps the notification settings;
 * register hands received pushes to the app's listener.
 */
public class DwdPushManager {

    /** How push notifications look and which broadcasts they send. */
    public interface NotificationConfig {
        String getClickAction();

        String getDeleteAction();

        String getChannelName();

        int getColor();

        int getSmallIcon();

        int getLargeIcon();
    }

    private static Context appContext;
    private static NotificationConfig notificationConfig;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushManager.getInstance().initialize(appContext, DwdPushService.class);
    }

    public static void init(Context context, NotificationConfig config) {
        notificationConfig = config;
        init(context);
    }

    public static void register(DwdPushReceiveListener listener, NotificationConfig config) {
        DwdPushReceiveService.receiveListener = listener;
        if (config != null) {
            notificationConfig = config;
        }
        if (appContext != null) {
            PushManager.getInstance().registerPushIntentService(appContext, DwdPushReceiveService.class);
        }
    }

    public static NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
