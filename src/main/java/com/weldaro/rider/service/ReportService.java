/*
 * Reports network state. The first onStart schedules the report runnable after 10 s; the runnable
 * retries every 10 s while no network is available, then startReport sends the Wi-Fi flag, GPRS
 * status, network type and provider through reportExcutor.
 */
package com.weldaro.rider.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.rider.model.BaseResult;
import com.weldaro.rider.rpc.RpcExcutor;

/**
 * 上报网络状态的service
 */

public class ReportService extends Service {
    private boolean isReporting;
    private RpcExcutor<BaseResult> reportExcutor;
    private static final long DELAY_MILLIS = 10 * 1000;
    private Handler handler;

    Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!NetworkUtils.isNetworkAvailable(ReportService.this)) {
                handler.postDelayed(report, DELAY_MILLIS);
            } else {
                startReport();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (reportExcutor != null) {
            reportExcutor.setShowProgressDialog(false);
            reportExcutor.setShowNetworkErrorView(false);
        }
        handler = new Handler();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // isReporting is never reset, so only the first start schedules the runnable.
        if (!isReporting && handler != null) {
            handler.postDelayed(report, DELAY_MILLIS);
            isReporting = true;
        }
    }

    private void startReport() {
        // 1 when Wi-Fi is available, otherwise 0.
        int wifiStatus = 0;
        if (NetworkUtils.isWifiAvailable(this)) {
            wifiStatus = 1;
        }
        if (reportExcutor != null)
            reportExcutor.start(wifiStatus, NetworkUtils.gprsStatus(this),
                    NetworkUtils.getCurrentNetworkType(this),
                    NetworkUtils.getProvider(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes any pending retry so the runnable cannot fire after destruction.
        handler.removeCallbacks(report);
        super.onDestroy();
    }

}
