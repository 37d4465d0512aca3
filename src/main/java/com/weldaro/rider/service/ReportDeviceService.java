/*
 * IntentService that, on its worker thread, submits device info through DeviceInfoManager and then
 * runs the power-save check loop for each start request. Any exception is swallowed; the static
 * start method routes the intent through ServiceManager.
 */
package com.weldaro.rider.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.weldaro.rider.manager.DeviceInfoManager;
import com.weldaro.rider.manager.PowerSaveManager;

/**
 * 上报设备的service
 */
public class ReportDeviceService extends IntentService {

    public ReportDeviceService() {
        super("ReportDeviceService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ReportDeviceService.class);
        ServiceManager.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final DeviceInfoManager deviceInfoManager = new DeviceInfoManager(this);
            deviceInfoManager.submit();
            // Skipped if submit throws.
            PowerSaveManager.getInstance().powerSaveModeCheckSwitchLoop();
        } catch (Exception ex) {
        }
    }
}
