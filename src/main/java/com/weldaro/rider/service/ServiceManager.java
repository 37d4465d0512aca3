/*
 * Starts the app's background services once a login flag is stored, and routes single start and
 * stop requests through the application context. startServices reads the stored ALREADY_LOGIN flag
 * and initializes NotifyManager. It then starts LocationService as a foreground service when that
 * service is not running or DwdRiderApplication.locUploadTime is stale. Finally it starts
 * MonitorService and LoopMusicService.
 */
package com.weldaro.rider.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.NotifyManager;

public class ServiceManager {

    /**
     * Static synchronized, so concurrent callers run the checks and starts one at a time. Any
     * exception is printed and swallowed, which also skips the services after the one that threw.
     */
    public static synchronized void startServices(Context context) {
        try {
            // Without the stored login flag nothing is started, not even the notification manager.
            if (!ShareStoreHelper.getBoolean(context, "ALREADY_LOGIN")) {
                return;
            }
            NotifyManager.getInstance().init();
            // Example: if LocationService is running and locUploadTime was 200000 ms ago, nothing
            // happens here. At 300001 ms it is started again even though it is running.
            if (!AppUtil.isServiceRunning(context, "com.weldaro.rider.service.LocationService")
                    || System.currentTimeMillis() - DwdRiderApplication.locUploadTime > 300000L) {
                // 启动位置上报服务
                Intent intentLocation = new Intent(context, LocationService.class);
                // ContextCompat calls startForegroundService on API 26 and above and plain
                // startService below it.
                ContextCompat.startForegroundService(context, intentLocation);
            }
            // 保活：时间广播与计步监听，静音循环播放
            context.startService(new Intent(context, MonitorService.class));
            context.startService(new Intent(context, LoopMusicService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps DwdRiderApplication.getInstance().startService(intent) so the SafeGuard aspect applies.
     */
    @SafeGuard
    public static void startService(Intent intent) {
        DwdRiderApplication.getInstance().startService(intent);
    }

    @SafeGuard
    public static void stopService(Intent intent) {
        // Stops through the application context, so the caller's context is not needed.
        DwdRiderApplication.getInstance().stopService(intent);
    }

}
