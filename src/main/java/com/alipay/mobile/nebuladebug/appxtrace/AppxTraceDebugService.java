/*
 * Foreground service that copies trace-debug settings from incoming intents into the persistent
 * developer config. On Android O and later, onCreate creates a notification channel and promotes
 * the service to the foreground before any intent is handled. Each intent then runs on the worker
 * thread of IntentService, one at a time. Only the keys present as extras are written, so each
 * intent can update any subset of the three settings.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.util.H5Log;

public class AppxTraceDebugService extends IntentService {
    private static final String TAG = AppxTraceConstants.APPXTRACE_TAG + AppxTraceDebugService.class.getSimpleName();
    private static final String CHANNEL_ID = "9090";
    private static final String CHANNEL_NAME = "ForegroundServiceChannel";

    public AppxTraceDebugService() {
        super("AppxTraceDebugService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Below Android O no channel or foreground notification is created, and the service runs
        // as an ordinary background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);

            // The channel must be registered before a builder that references its ID is used,
            // which is why creation comes first.
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
            Notification notification = builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("download task")
                    .setContentText("download and replace uc so")
                    .setWhen(System.currentTimeMillis()).build();
            // The foreground call is made in onCreate, so it takes effect before the first
            // onHandleIntent runs. The notification ID must be nonzero for Android to accept it.
            startForeground(1, notification);
            H5Log.d(TAG, "startForegroundH5LoadUCDebugService");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null == intent) {
            H5Log.d(TAG, "intent is null");
            return;
        }

        // The hasExtra check leaves a stored value untouched when its key is absent. For example,
        // an intent carrying only the app ID overwrites that one setting and keeps the stored
        // inject flag and socket URL.
        if (intent.hasExtra(AppxTraceConstants.KEY_TRACEDEBUG_INJECT_APPXTRACE)) {
            boolean injectAppxTrace = intent.getBooleanExtra(AppxTraceConstants.KEY_TRACEDEBUG_INJECT_APPXTRACE, false);
            H5DevConfig.setBooleanConfig(AppxTraceConstants.KEY_TRACEDEBUG_INJECT_APPXTRACE, injectAppxTrace);
            H5Log.d(TAG, "set " + AppxTraceConstants.KEY_TRACEDEBUG_INJECT_APPXTRACE + "=" + injectAppxTrace);
        }

        if (intent.hasExtra(AppxTraceConstants.KEY_TRACEDEBUG_SOCKET_URL)) {
            String socketUrl = intent.getStringExtra(AppxTraceConstants.KEY_TRACEDEBUG_SOCKET_URL);
            H5DevConfig.setStringConfig(AppxTraceConstants.KEY_TRACEDEBUG_SOCKET_URL, socketUrl);
            H5Log.d(TAG, "set " + AppxTraceConstants.KEY_TRACEDEBUG_SOCKET_URL + "=" + socketUrl);
        }

        if (intent.hasExtra(AppxTraceConstants.KEY_TRACEDEBUG_APPID)) {
            String appId = intent.getStringExtra(AppxTraceConstants.KEY_TRACEDEBUG_APPID);
            H5DevConfig.setStringConfig(AppxTraceConstants.KEY_TRACEDEBUG_APPID, appId);
            H5Log.d(TAG, "set " + AppxTraceConstants.KEY_TRACEDEBUG_APPID + "=" + appId);
        }
    }
}
