package com.milavan.btlibrary.normal;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.milavan.btlibrary.normal.listener.ScanListener;

import java.util.Collections;
import java.util.Set;

/**
 * Classic Bluetooth (printers, scales): switching the adapter on, the paired devices, discovery of
 * new devices and the device of an address. Discovery results come from the system broadcasts,
 * which need the context given to {@link #open}.
 */
public class BluetoothManager {

    private static volatile BluetoothManager instance;

    private Context appContext;
    private ScanListener scanListener;
    private boolean receiverRegistered;
    private volatile boolean discoveryStarted;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScanListener listener = scanListener;
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && listener != null) {
                    listener.onScan(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                discoveryStarted = true;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                if (discoveryStarted) {
                    finishScan();
                }
            }
        }
    };

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothManager.class) {
                if (instance == null) {
                    instance = new BluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the user to switch Bluetooth on when it is off. Also keeps the application context for
     * discovery.
     */
    public void open(Activity activity) {
        if (activity == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    /** The paired devices; empty when there is no adapter. */
    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return Collections.emptySet();
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        return devices != null ? devices : Collections.<BluetoothDevice>emptySet();
    }

    /**
     * Starts a discovery; the listener gets every device found, then onScanFinish. A running
     * discovery is restarted for the new listener. Without an adapter, or before open() gave a
     * context, the scan finishes at once.
     */
    public synchronized void startScan(ScanListener listener) {
        stopScan();
        scanListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || appContext == null) {
            finishScan();
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryStarted = false;
        appContext.registerReceiver(discoveryReceiver, filter);
        receiverRegistered = true;
        if (!adapter.startDiscovery()) {
            finishScan();
        }
    }

    /** Cancels the discovery; its listener gets onScanFinish. */
    public synchronized void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        finishScan();
    }

    /** The device of a MAC address, or null when the address is malformed or there is no adapter. */
    public BluetoothDevice getBluetoothDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    private synchronized void finishScan() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                appContext.unregisterReceiver(discoveryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        ScanListener listener = scanListener;
        scanListener = null;
        if (listener != null) {
            listener.onScanFinish();
        }
    }
}
