package com.milavan.wireless.bleservice;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Results of one BleScanManager scan: devices (one by one or in batches), a failure, and the stop
 * that ends every scan.
 */
public interface BleScanCallBack {
    void onScanResult(BluetoothDevice device);

    void onBatchScanResults(List<BluetoothDevice> devices);

    void onScanFailed(int errorCode, String errorMsg);

    void onScanStop();
}
