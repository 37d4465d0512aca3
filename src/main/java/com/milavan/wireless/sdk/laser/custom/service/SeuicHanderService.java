/*
 * Android service that starts a SeuicHandler with no callback when it is created and stops it when
 * it is destroyed, so the scanner stays open for the service's lifetime. It offers no binding.
 */
package com.milavan.wireless.sdk.laser.custom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milavan.wireless.sdk.laser.handler.SeuicHandler;

/**
 * Keeps the Seuic scanner open while no screen holds it, so its key stays live.
 */
public class SeuicHanderService extends Service {

    private SeuicHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new SeuicHandler();
        handler.handle(getApplicationContext(), null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reopens the handler.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.unHandle(getApplicationContext(), null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
