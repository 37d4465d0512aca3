package com.milavan.wireless.iot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.android.sdk.omnipotent.bluetooth.BluetoothDeviceListActivity;

/**
 * Entry to the rider's IoT peripherals: opens the page that lists, connects and disconnects the
 * Bluetooth devices (scanner guns).
 */
public class IotManager {
    private final Context context;

    private IotManager(Context context) {
        this.context = context;
    }

    /** Bound to the caller's context, so no screen is kept after it closes. */
    public static IotManager getInstance(Context context) {
        return new IotManager(context);
    }

    public void openIotPage() {
        Intent intent = new Intent(context, BluetoothDeviceListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
