package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * State of a BLE connection made with BleManager.createBLEConnection: connected, then the services
 * the device offers; or disconnected (also when the connection could not be made).
 */
public interface OnConnectionStateChangeListener {
    void connected(BluetoothDevice bluetoothDevice);

    void disconnected();

    void onServicesDiscovered(List<BluetoothGattService> serviceList);
}
