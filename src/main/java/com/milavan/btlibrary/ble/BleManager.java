/*
 * Keeps one BLE helper that scans for advertising devices, opens GATT connections and passes on
 * characteristic notifications. The application context is stored as a side effect of isEnable or
 * openBluetoothAdapter, and createBLEConnection and getConnectedDevices need it. Open connections
 * live in the gatts map, locked on the map itself and keyed by address; connecting to the same
 * address again replaces the entry. Every listener call goes through post, which runs it inline on
 * the main thread or queues it there, so listeners run on the main thread.
 */
package com.milavan.btlibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth Low Energy: discovery of advertising devices, GATT connections by address, and
 * notifications of characteristics. Listeners are called on the main thread. The context comes
 * from {@link #isEnable} or {@link #openBluetoothAdapter}.
 */
public class BleManager {

    /** Client characteristic configuration descriptor, written to switch notifications on or off. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BleManager instance;

    /**
     * Bound to the main looper; post uses it to move Bluetooth stack callbacks onto the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Open connections by device address. */
    private final Map<String, BluetoothGatt> gatts = new LinkedHashMap<>();
    /**
     * The application context, not the activity, so this singleton does not keep an activity
     * alive; it stays null until isEnable or openBluetoothAdapter gets a non-null argument.
     */
    private Context appContext;
    /**
     * Each listener is a single slot: a new registration replaces the old one, and it is read into
     * a local only when a result is delivered.
     */
    private BleScanListener scanListener;
    private OnCharacteristicChangeListener characteristicChangeListener;

    /**
     * One callback object for the whole lifetime, so stopScan hands the scanner the same instance
     * that startScan registered; single and batched results both go through found.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            found(result.getDevice());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                found(result.getDevice());
            }
        }
    };

    private BleManager() {
    }

    /**
     * The first check skips the lock in the common case; the second, under the lock, stops two
     * first callers from both building an instance.
     */
    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /** Whether the device has Bluetooth Low Energy. */
    public boolean isEnable(Context context) {
        if (context == null) {
            return false;
        }
        // Stored before the feature check, so a later connection has a context even when the
        // answer here is false.
        appContext = context.getApplicationContext();
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * True when the adapter is on. When it is off the user is asked to switch it on, and the answer
     * is false.
     */
    public boolean openBluetoothAdapter(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (activity == null || adapter == null) {
            return false;
        }
        appContext = activity.getApplicationContext();
        if (adapter.isEnabled()) {
            return true;
        }
        // The request opens a system dialog and returns at once, so the answer is false and the
        // caller has to ask again once the user has switched Bluetooth on.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        return false;
    }

    /** The devices that have a GATT connection to this phone; empty before a context was given. */
    public List<BluetoothDevice> getConnectedDevices() {
        if (appContext == null) {
            return Collections.emptyList();
        }
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return Collections.emptyList();
        }
        // Asks the system, so the list is not limited to the connections held in gatts.
        return manager.getConnectedDevices(BluetoothProfile.GATT);
    }

    /** The listener of the next discoveries; replaces the earlier one. */
    public void onBluetoothDeviceFound(BleScanListener listener) {
        scanListener = listener;
    }

    public void startBluetoothDevicesDiscovery() {
        // scanner() is null when there is no adapter or it is off; the call then does nothing and
        // the scan listener hears nothing.
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    public void stopBluetoothDevicesDiscovery() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * Connects to the device of the address; once connected its services are discovered. A
     * malformed address, or no context, reports disconnected.
     */
    public void createBLEConnection(final String address, final OnConnectionStateChangeListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A malformed address fails checkBluetoothAddress, so getRemoteDevice below never sees it;
        // the failure is posted like the real callbacks, so the listener still hears it on the
        // main thread.
        if (adapter == null || appContext == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.disconnected();
                    }
                }
            });
            return;
        }
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct attempt to the address; the callback below
        // runs on a Bluetooth stack thread, not the main thread.
        BluetoothGatt gatt = device.connectGatt(appContext, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // connected is posted first, then service discovery starts; its result reaches the
                // listener later through onServicesDiscovered.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.connected(device);
                            }
                        }
                    });
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    synchronized (gatts) {
                        // The entry is removed only while it still points at this gatt, so when
                        // the same address was connected again in the meantime the newer
                        // connection stays in the map.
                        if (gatts.get(address) == gatt) {
                            gatts.remove(address);
                        }
                    }
                    // Closed here to release the client once the link is down; the listener then
                    // hears disconnected.
                    gatt.close();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.disconnected();
                            }
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Copied on this thread so that the posted runnable hands the listener a list of
                // its own.
                final List<BluetoothGattService> services = new ArrayList<>(gatt.getServices());
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onServicesDiscovered(services);
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The ids and the value are read now, on the callback thread, not later in the
                // runnable; the listener, in contrast, is looked up only when the runnable runs.
                final String serviceId = characteristic.getService() != null
                        ? characteristic.getService().getUuid().toString() : null;
                final String characteristicId = characteristic.getUuid().toString();
                final String data = toHex(characteristic.getValue());
                post(new Runnable() {
                    @Override
                    public void run() {
                        OnCharacteristicChangeListener l = characteristicChangeListener;
                        if (l != null) {
                            l.onCharacteristicChanged(address, serviceId, characteristicId, data);
                        }
                    }
                });
            }
        });
        // Nothing is stored when connectGatt returns null.
        if (gatt != null) {
            BluetoothGatt previous;
            synchronized (gatts) {
                previous = gatts.put(address, gatt);
            }
            // Connecting to an address that is already in the map replaces its client; the old one
            // is disconnected and closed so that each address keeps one open connection.
            if (previous != null && previous != gatt) {
                previous.disconnect();
                previous.close();
            }
        }
    }

    /**
     * Switches notifications of a characteristic on or off. A null deviceId means every open
     * connection. False when no connection offers the characteristic.
     */
    public boolean notifyBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, boolean state) {
        // The targets are copied under the lock and the GATT calls made outside it, so the stack
        // callbacks that also lock gatts are not held up. With deviceId null and two open
        // connections both are tried; an unknown deviceId leaves the list empty and the answer
        // false.
        List<BluetoothGatt> targets = new ArrayList<>();
        synchronized (gatts) {
            if (deviceId == null) {
                targets.addAll(gatts.values());
            } else if (gatts.containsKey(deviceId)) {
                targets.add(gatts.get(deviceId));
            }
        }
        boolean done = false;
        for (BluetoothGatt gatt : targets) {
            // UUID.fromString throws on a null or malformed id, and the exception leaves this
            // method.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic characteristic =
                    service != null ? service.getCharacteristic(UUID.fromString(characteristicId)) : null;
            // A connection without the service or characteristic, or whose local switch fails, is
            // skipped and does not count.
            if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, state)) {
                continue;
            }
            // Writing the descriptor asks the device itself to start or stop sending; when the
            // descriptor is absent only the local switch is set, yet the connection still counts
            // as done.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(state ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            done = true;
        }
        return done;
    }

    /** The listener of every notified value; replaces the earlier one. */
    public void onBLECharacteristicValueChange(OnCharacteristicChangeListener listener) {
        characteristicChangeListener = listener;
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    /**
     * Null devices are dropped; no list of seen devices is kept, so every advertisement of the
     * same device is passed on again.
     */
    private void found(final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                BleScanListener l = scanListener;
                if (l != null) {
                    l.onLeScan(device);
                }
            }
        });
    }

    /**
     * Runs the runnable inline when already on the main thread and otherwise queues it on the main
     * looper; either way it runs on the main thread.
     */
    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Two lower-case hex digits per byte, high nibble first; the mask after the shift drops the
     * sign bits. Example: byte 0xFA (-6) gives (b >> 4) & 0xF = 15 and b & 0xF = 10, so "fa"; null
     * or an empty array gives "".
     */
    static String toHex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (byte b : value) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
        }
        return sb.toString();
    }
}
