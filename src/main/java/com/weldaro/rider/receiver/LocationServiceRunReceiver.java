/*
 * Restarts the app's services on any broadcast it receives, at most once every two minutes. The
 * limit uses a static timestamp, so all instances in the process share it.
 */
package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldaro.rider.service.ServiceManager;

public class LocationServiceRunReceiver extends BroadcastReceiver {

    private static long timestamp;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (System.currentTimeMillis() - timestamp < 2 * 60 * 1000L) {
            return;
        }
        timestamp = System.currentTimeMillis();
        ServiceManager.startServices(context);
    }
}
