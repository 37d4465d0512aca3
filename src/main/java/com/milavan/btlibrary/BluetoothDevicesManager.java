package com.milavan.btlibrary;

import com.milavan.btlibrary.model.CNBluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * The device last connected for each use (e.g. "bgx_printer"), kept for this process.
 */
public class BluetoothDevicesManager {

    private static final BluetoothDevicesManager instance = new BluetoothDevicesManager();

    private final Map<String, CNBluetoothDevice> recentlyConnected = new HashMap<>();

    private BluetoothDevicesManager() {
    }

    public static BluetoothDevicesManager getInstance() {
        return instance;
    }

    /** Replaces the device kept under key. */
    public synchronized void cacheRecentlyConnectedDevice(String key, CNBluetoothDevice device) {
        recentlyConnected.put(key, device);
    }
}
