/*
 * A started service that runs Togger's upload check whenever it receives an intent whose action is
 * UploadActionV14. It ignores intents that have another action or none, and it does no scheduling
 * of its own.
 */
package me.ele.trojan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import me.ele.trojan.Togger;

public class UploadServiceV14 extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service. Every branch returns the
        // superclass's default start mode.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (intent.getAction()) {
            case "UploadActionV14":
                Togger.getInstance().startCheckUpload(false);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so bind requests get no interface.
        return null;
    }
}
