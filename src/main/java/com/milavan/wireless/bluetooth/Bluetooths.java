package com.milavan.wireless.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth switches shared by the printing helpers.
 */
public class Bluetooths {

    /**
     * Asks the user to switch Bluetooth on; the answer comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }
}
