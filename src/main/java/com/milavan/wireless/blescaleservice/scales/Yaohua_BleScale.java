/*
 * Connects to a weighing indicator over GATT, subscribes to its serial notify characteristic and
 * turns the streamed text into weight strings. connectDevice opens the link. The GATT callback
 * records the device, reports the connection, discovers services and enables notifications. Each
 * notification goes to onData, which buffers the text, cuts out complete frames, decodes them with
 * parseFrame and posts new weights to the scale manager. disconnect resets the buffer and the last
 * weight, so the next link starts fresh.
 */
package com.milavan.wireless.blescaleservice.scales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.milavan.wireless.blescaleservice.BLEScaleManager;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 耀华电子秤设备 (XK3190 weighing indicators behind a BTD/HC-02 serial Bluetooth module).
 * The module forwards the indicator's continuous output through the FFE1 notify characteristic:
 * frames of "=" followed by seven characters holding the weight with its digits in reverse order,
 * e.g. "=05.2100" is 0012.50 kg (a '-' after the digits marks a negative weight).
 */
public class Yaohua_BleScale extends AbsBleScale {

    private static final UUID SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY_CHARA_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    /**
     * The standard client characteristic configuration descriptor; writing it tells the module to
     * send notifications.
     */
    private static final UUID NOTIFY_DESP_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FRAME_LENGTH = 8;

    private ScaleConnectListener mScaleConnectListener;
    private BluetoothGatt mBluetoothGatt;
    /** Text received but not yet parsed; notifications may split a frame. */
    private final StringBuilder buffer = new StringBuilder();
    /**
     * The last posted weight, so an unchanged reading that streams in again is not posted twice.
     */
    private String lastWeight;

    @Override
    public void connectDevice(Context context, String devicename, String deviceaddr, int type, ScaleConnectListener mScaleConnectListener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the listener hears onConnect(false) and no GATT client is
        // opened.
        BluetoothDevice device = adapter == null ? null : adapter.getRemoteDevice(deviceaddr);
        if (null != device) {
            this.mScaleConnectListener = mScaleConnectListener;
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
        } else if (null != mScaleConnectListener) {
            mScaleConnectListener.onConnect(false);
        }
    }

    @Override
    public void disconnect() {
        // No address is recorded until the link is up; a connect still pending gets no
        // disconnected callback to close its client, so it is closed here.
        boolean pending = connectedDeviceAddr == null;
        super.disconnect();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            if (pending) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        }
        // Cleared under the lock onData holds, so clearing cannot interleave with a frame being
        // cut out.
        synchronized (buffer) {
            buffer.setLength(0);
        }
        lastWeight = null;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BluetoothDevice device = gatt.getDevice();
                setConnectedDevice(device.getName(), device.getAddress(), device.getType());
                if (null != mScaleConnectListener) {
                    mScaleConnectListener.onConnect(true);
                }
                // Notifications can only be enabled after discovery, so onServicesDiscovered
                // carries the setup on.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing here frees the client whenever an established link drops, whether
                // through disconnect() or the scale going away.
                gatt.close();
                if (null != mScaleConnectListener) {
                    mScaleConnectListener.onDisConnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // A device without this service or characteristic stays connected but never sends
            // weights.
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(NOTIFY_CHARA_UUID);
            if (characteristic == null) {
                return;
            }
            // Both steps are needed: the local flag routes notifications to this callback, and the
            // descriptor write makes the module send them.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFY_DESP_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic == null || !NOTIFY_CHARA_UUID.equals(characteristic.getUuid())) {
                return;
            }
            onData(characteristic.getValue());
        }
    };

    /**
     * Feeds received bytes; every complete frame posts its weight (repeated equal weights once).
     */
    public void onData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        String weight = null;
        synchronized (buffer) {
            buffer.append(new String(data, Charset.forName("US-ASCII")));
            int start;
            // Loops while a full frame follows the next '='; any text before that '=' is dropped
            // along with the frame. Example: "x=05.2100=05.2" yields one frame and leaves "=05.2"
            // waiting for the rest.
            while ((start = buffer.indexOf("=")) >= 0 && buffer.length() - start >= FRAME_LENGTH) {
                String parsed = parseFrame(buffer.substring(start + 1, start + FRAME_LENGTH));
                buffer.delete(0, start + FRAME_LENGTH);
                // Only the last good frame of this batch is kept, so one call posts at most one
                // weight.
                if (parsed != null) {
                    weight = parsed;
                }
            }
            // With no '=' left, the text cannot start a frame and is discarded; a partial frame
            // after an '=' is kept.
            if (buffer.indexOf("=") < 0) {
                buffer.setLength(0);
            }
        }
        if (weight != null && !weight.equals(lastWeight)) {
            lastWeight = weight;
            BLEScaleManager.instance().postResult(weight);
        }
    }

    /**
     * "05.2100" → "12.5"; null when the characters are not a number.
     */
    public static String parseFrame(String reversed) {
        // Reversing puts the digits in reading order and a trailing '-' in front; trim drops
        // padding spaces.
        String text = new StringBuilder(reversed).reverse().toString().trim();
        boolean negative = text.startsWith("-");
        if (negative) {
            text = text.substring(1);
        }
        try {
            BigDecimal value = new BigDecimal(text);
            if (negative) {
                value = value.negate();
            }
            // Example: 0012.50 becomes 12.5.
            value = value.stripTrailingZeros();
            // Example: 0100.00 strips to 1E+2 with scale -2, and setScale(0) turns it back into
            // 100 with scale 0.
            if (value.scale() < 0) {
                value = value.setScale(0);
            }
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
