/*
 * Connects to a scale over GATT, subscribes to notifications of FFE1 in service FFE0, and feeds
 * each notification's bytes to onData. By default onData splits them into text lines and posts the
 * first number of each line. connectedDevice is set only once the link reports connected, and it
 * is cleared on disconnect. disconnect closes the GATT at once only when no connection was
 * reached; otherwise the close is left to the disconnected callback. Subclasses override onData
 * for other frame layouts.
 */
package com.milavan.wireless.scaleservice.scales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;

import java.util.UUID;

/**
 * A scale behind a serial Bluetooth module: connected over GATT, its output arrives as
 * notifications of the module's FFE1 characteristic and goes to onData.
 */
public abstract class GattScale extends AbsScale {

    /**
     * FFE0 and FFE1 are the module's service and its notify characteristic; 0x2902 is the standard
     * Client Characteristic Configuration descriptor.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY_CHARA_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY_DESP_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothGatt bluetoothGatt;
    /**
     * Kept from connect so the callback can report it and set connectedDevice once the link is up.
     */
    private Device device;

    @Override
    public void connectDevice(Context context, Device device, ScaleConnectListener connectListener) {
        this.connectListener = connectListener;
        this.device = device;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice remote = adapter == null ? null : adapter.getRemoteDevice(device.address);
        // Any GATT left from an earlier connect is closed before a new one opens.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (remote != null) {
            // Success comes later through onConnectionStateChange; having no adapter is reported
            // as a failure at once.
            bluetoothGatt = remote.connectGatt(context, false, gattCallback);
        } else if (connectListener != null) {
            connectListener.onConnect(false, device);
        }
    }

    @Override
    public void disconnect() {
        // Read before super clears connectedDevice: true means the link never came up, so no
        // disconnected callback will close the GATT.
        boolean pending = connectedDevice == null;
        super.disconnect();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            if (pending) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        }
    }

    /**
     * Holds the bytes of an unfinished line across notifications, since one reading may be split
     * over several.
     */
    private final StringBuilder line = new StringBuilder();

    /**
     * Bytes the scale sent. By default its output is text, one reading a line: the first number of
     * each line is posted as the weight.
     */
    public void onData(byte[] data) {
        if (data == null) {
            return;
        }
        for (byte b : data) {
            // Each byte is read as one Latin-1 char. "ST,+0012.5kg\r\n" posts "12.5" once, because
            // the empty line between '\r' and '\n' is skipped.
            char c = (char) (b & 0xff);
            if (c == '\r' || c == '\n') {
                if (line.length() > 0) {
                    postWeight(firstNumber(line.toString()));
                    line.setLength(0);
                }
            } else {
                line.append(c);
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevice = device;
                if (connectListener != null) {
                    connectListener.onConnect(true, device);
                }
                // Notifications are enabled once discovery ends, in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closes this GATT; the field keeps the closed object until the next connect
                // replaces it.
                gatt.close();
                connectedDevice = null;
                if (connectListener != null) {
                    connectListener.onDisConnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(NOTIFY_CHARA_UUID);
            if (characteristic == null) {
                return;
            }
            // This only enables delivery on the phone; writing ENABLE_NOTIFICATION_VALUE to 0x2902
            // makes the scale send them.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFY_DESP_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Changes of any other characteristic are ignored.
            if (characteristic != null && NOTIFY_CHARA_UUID.equals(characteristic.getUuid())) {
                onData(characteristic.getValue());
            }
        }
    };
}
