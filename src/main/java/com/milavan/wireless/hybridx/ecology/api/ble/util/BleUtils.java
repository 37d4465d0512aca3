package com.milavan.wireless.hybridx.ecology.api.ble.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth helpers of the BLE API.
 */
public class BleUtils {

    public static final int REQUEST_ENABLE_BT = 0x4242;

    /**
     * Asks the user to switch Bluetooth on.
     */
    public static void openBle(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }
}
