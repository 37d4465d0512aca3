/*
 * Declares the callbacks for one Bluetooth scan run: whether it started, and with what message,
 * each device found, batches of devices found, and the end of the run.
 */
package com.milavan.wireless.android.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/** Progress of a {@link CNBluetoothManager#startScan} run. */
public interface CNScanCallback {
    void onScanStarted(boolean success, String message);

    void onScanResult(BluetoothDevice device);

    void onBatchScanResults(List<BluetoothDevice> deviceList);

    void onScanFinished();
}
