package com.milavan.wireless.android.sdk.omnipotent.event;

/** Posted on the default EventBus when a Bluetooth device scan starts or fails to start. */
public class ScanStartedEvent {
    public final boolean success;
    public final String msg;

    public ScanStartedEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
