package com.milavan.wireless.bluetooth;

/**
 * Told on the main thread how a BluetoothHelper connect attempt ended (one of its
 * CONNECT_RESULT_* codes).
 */
public interface OnConnectDeviceListener {
    void onConnectFinished(int result);
}
