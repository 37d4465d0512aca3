// Stand-in for the Hanyin BLE scanner SDK's HPRTHelper (com.example.bluetooth.prt): no Bluetooth here. The scanner counts as
// present while the system property "device.scan.barcode" feeds it a barcode: then it connects in GATT mode and hands that
// barcode's bytes to the data listener; otherwise connecting fails.
package com.example.bluetooth.prt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.nio.charset.Charset;

public class HPRTHelper {
    private static HPRTHelper sInstance;
    private BluetoothDevice device;
    private boolean connected;
    private int workModel = 1;

    public interface onConnect {
        void succeed();

        void failure();
    }

    public interface onDisconnect {
        void succeed();
    }

    public interface onWorkModel {
        void succeed(byte[] data);

        void failure();
    }

    public interface onGattdata {
        void getdata(byte[] data);
    }

    public static synchronized HPRTHelper getHPRTHelper(Context context) {
        if (sInstance == null) sInstance = new HPRTHelper();
        return sInstance;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void buleconnect(HidConncetUtil hid, Context context, onConnect callback) {
        connected = System.getProperty("device.scan.barcode") != null;
        if (callback == null) return;
        if (connected) {
            callback.succeed();
        } else {
            callback.failure();
        }
    }

    public void disconnect(onDisconnect callback) {
        connected = false;
        if (callback != null) callback.succeed();
    }

    /** Reply bytes as the device sends them: the third byte is the mode (1 GATT, 2 HID). */
    public void getWorkModel(onWorkModel callback) {
        if (callback == null) return;
        if (connected) {
            callback.succeed(new byte[]{0, 0, (byte) workModel});
        } else {
            callback.failure();
        }
    }

    public boolean setWorkModel(int model) {
        if (!connected) return false;
        workModel = model;
        return true;
    }

    public void getGattData(onGattdata callback) {
        String barcode = System.getProperty("device.scan.barcode");
        if (connected && barcode != null && callback != null) {
            callback.getdata(barcode.getBytes(Charset.forName("US-ASCII")));
        }
    }
}
