package com.milavan.wireless.bluetooth;

/**
 * Told on the main thread how a BluetoothHelper print job ended.
 */
public interface OnPrintFinishedListener {
    void onPrintFinished(int result);
}
