package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldaro.rider.service.ServiceManager;

/**
 * Minute time tick registered by MonitorService: keeps the app's services (location) running.
 */
public class TimerClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            return;
        }
        ServiceManager.startServices(context);
    }
}
