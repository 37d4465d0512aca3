// Stand-in for the app update client (com.alibaba.android.update.UpdateService): the download service. No download server here: it keeps the
// last request it was started with and stops.
package com.alibaba.android.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateService extends Service {
    private static volatile Intent lastRequest;

    public static Intent getLastRequest() {
        return lastRequest;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastRequest = intent;
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
