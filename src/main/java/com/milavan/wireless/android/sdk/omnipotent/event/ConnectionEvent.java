package com.milavan.wireless.android.sdk.omnipotent.event;

import android.bluetooth.BluetoothDevice;

/** Posted on the default EventBus when connecting to a Bluetooth device succeeds or fails. */
public class ConnectionEvent {
    public final BluetoothDevice device;
    public final boolean success;

    public ConnectionEvent(BluetoothDevice device, boolean success) {
        this.device = device;
        this.success = success;
    }
}
