/*
 * Keeps one manager per process that scans for Bluetooth devices through classic discovery and
 * opens GATT connections. startScan registers a broadcast receiver, and either discovery finishing
 * or the main-thread timeout ends it through stopScan. Connections are tracked in two places:
 * gatts holds each GATT client by device address from connect until disconnect or a reported
 * disconnection, and connected holds the devices that reported a successful connection. Both are
 * locked on their own monitors because GATT callbacks may run off the main thread. Results go out
 * as EventBus events.
 */
package com.milavan.wireless.android.sdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.milavan.wireless.android.sdk.omnipotent.event.ConnectionEvent;
import com.milavan.wireless.android.sdk.omnipotent.event.DisconnectionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds Bluetooth peripherals (scanner guns) by discovery for a limited time, and connects to
 * them over GATT. Connection changes are posted on the default EventBus as {@link ConnectionEvent}
 * and {@link DisconnectionEvent}.
 */
@SuppressLint("MissingPermission")
public class CNBluetoothManager {
    private static CNBluetoothManager instance;

    private final Context context;
    /**
     * Main-looper handler used only to run the scan timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new LinkedHashMap<>();
    private final List<BluetoothDevice> connected = new ArrayList<>();
    private CNScanCallback scanCallback;
    private boolean scanning;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && scanCallback != null) {
                    scanCallback.onScanResult(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                stopScan();
            }
        }
    };

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private CNBluetoothManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CNBluetoothManager getInstance(Context context) {
        if (instance == null) {
            instance = new CNBluetoothManager(context);
        }
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Discovers devices for at most timeoutMs milliseconds. */
    public void startScan(long timeoutMs, CNScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            // The message strings are passed unchanged to the callback.
            callback.onScanStarted(false, "蓝牙未开启");
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered before discovery starts so that no early results are missed,
        // and it is removed again if discovery fails to start.
        context.registerReceiver(discoveryReceiver, filter);
        if (!adapter.startDiscovery()) {
            context.unregisterReceiver(discoveryReceiver);
            callback.onScanStarted(false, "蓝牙扫描失败");
            return;
        }
        scanCallback = callback;
        scanning = true;
        callback.onScanStarted(true, "");
        // Whichever comes first, this timeout or ACTION_DISCOVERY_FINISHED, calls stopScan.
        handler.postDelayed(scanTimeout, timeoutMs);
    }

    public void stopScan() {
        // The scanning guard makes a second call from the timeout or the finish broadcast do
        // nothing, so the receiver is unregistered only once.
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(scanTimeout);
        context.unregisterReceiver(discoveryReceiver);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        // The field is cleared before onScanFinished runs, so a scan started from inside that
        // callback keeps its new callback.
        CNScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) {
            callback.onScanFinished();
        }
    }

    public void connect(final BluetoothDevice device) {
        // A device that is already connected gets its success event again instead of a second
        // connection.
        if (isConnected(device)) {
            EventBus.getDefault().post(new ConnectionEvent(device, true));
            return;
        }
        synchronized (gatts) {
            // A GATT client for this address already exists, so a connection is pending or open;
            // the call returns without an event.
            if (gatts.containsKey(device.getAddress())) {
                return;
            }
            BluetoothGatt gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        synchronized (connected) {
                            if (!connected.contains(device)) {
                                connected.add(device);
                            }
                        }
                        EventBus.getDefault().post(new ConnectionEvent(device, true));
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        boolean wasConnected;
                        synchronized (connected) {
                            wasConnected = connected.remove(device);
                        }
                        synchronized (gatts) {
                            // The entry is removed only if it is still this client, so a newer
                            // client stored after a disconnect and reconnect is not dropped.
                            if (gatts.get(device.getAddress()) == gatt) {
                                gatts.remove(device.getAddress());
                            }
                        }
                        gatt.close();
                        // A drop after a successful connection is reported as a disconnection; a
                        // failed attempt is reported as a failed connection.
                        if (wasConnected) {
                            EventBus.getDefault().post(new DisconnectionEvent(device));
                        } else {
                            EventBus.getDefault().post(new ConnectionEvent(device, false));
                        }
                    }
                }
            });
            if (gatt == null) {
                EventBus.getDefault().post(new ConnectionEvent(device, false));
                return;
            }
            gatts.put(device.getAddress(), gatt);
        }
    }

    public void disconnect(BluetoothDevice device) {
        BluetoothGatt gatt;
        synchronized (gatts) {
            // Both records are cleared before the client is closed. An event is posted only for a
            // device that was connected or pending, so an unknown device gets none.
            gatt = gatts.remove(device.getAddress());
        }
        boolean wasConnected;
        synchronized (connected) {
            wasConnected = connected.remove(device);
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (wasConnected || gatt != null) {
            EventBus.getDefault().post(new DisconnectionEvent(device));
        }
    }

    public boolean isConnected(BluetoothDevice device) {
        synchronized (connected) {
            // BluetoothDevice.equals compares addresses, so another instance for the same device
            // matches.
            return connected.contains(device);
        }
    }

    public List<BluetoothDevice> getAllConnectedDevices() {
        synchronized (connected) {
            // Returns a copy, so callers can iterate it while connections change.
            return new ArrayList<>(connected);
        }
    }
}
