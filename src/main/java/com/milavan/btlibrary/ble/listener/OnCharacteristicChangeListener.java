package com.milavan.btlibrary.ble.listener;

/**
 * A value notified by a BLE characteristic: the device's address, the service and characteristic
 * UUIDs and the value as lower-case hex (two digits a byte).
 */
public interface OnCharacteristicChangeListener {
    void onCharacteristicChanged(String deviceId, String serviceId, String characteristicId, String data);
}
