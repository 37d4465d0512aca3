package com.weldaro.rider.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

/**
 * Scans for BLE devices (the temperature gun) while started; stopping the service stops the scan.
 * Started and stopped by BleUtils and WXBleScanModule (Lollipop and later).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BLEScanService extends Service {
    private static final String TAG = "BLEScanService";

    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.d(TAG, "ble device " + result.getDevice().getAddress() + " rssi " + result.getRssi());
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "ble scan failed " + errorCode);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while scanning keeps the running scan.
        if (scanner == null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                try {
                    scanner = adapter.getBluetoothLeScanner();
                    if (scanner != null) {
                        scanner.startScan(scanCallback);
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "no ble scan permission", e);
                    scanner = null;
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                Log.e(TAG, "no ble scan permission", e);
            }
            scanner = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
