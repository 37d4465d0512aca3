package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

/**
 * BLE discovery (BleManager.onBluetoothDeviceFound): called for each advertisement seen.
 */
public interface BleScanListener {
    void onLeScan(BluetoothDevice bluetoothDevice);
}
