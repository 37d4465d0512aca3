package com.milavan.wireless.android.sdk.omnipotent.event;

import android.bluetooth.BluetoothDevice;

/** Posted on the default EventBus when a Bluetooth device is disconnected. */
public class DisconnectionEvent {
    public final BluetoothDevice device;

    public DisconnectionEvent(BluetoothDevice device) {
        this.device = device;
    }
}
