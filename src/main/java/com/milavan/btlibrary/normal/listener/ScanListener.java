package com.milavan.btlibrary.normal.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Classic Bluetooth discovery (BluetoothManager.startScan): each device found, then the end of the
 * discovery.
 */
public interface ScanListener {
    void onScan(BluetoothDevice bluetoothDevice);

    void onScanFinish();
}
