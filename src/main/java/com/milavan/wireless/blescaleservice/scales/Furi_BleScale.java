/*
 * Reads weights from a scale over a GATT connection. connectDevice opens the link. When the link
 * comes up, the callback records the device, reports success and discovers services, then turns on
 * notifications for one characteristic. Each notified value is turned from bytes into ASCII text,
 * and a fixed slice of that text is trimmed and posted to the manager as the weight. disconnect
 * clears the record and drops the link: it closes the handle at once unless the link is still
 * connected, in which case the callback closes it when the disconnected state arrives.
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
import android.text.TextUtils;

import com.milavan.wireless.blescaleservice.BLEScaleManager;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;

import java.util.UUID;

/**
 * 富瑞天驹电子秤
 */
public class Furi_BleScale extends AbsBleScale {

    /**
     * onServicesDiscovered looks up the service, the characteristic and the descriptor in that
     * order, and a miss at any step leaves notifications off.
     */
    private static UUID SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");// 服务UUID
    private static UUID NOTIFY_CHARA_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");// 特征值UUID
    private static UUID NOTIFY_DESP_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");// 描述UUID

    private ScaleConnectListener mScaleConnectListener;

    /**
     * Written only by the GATT callback. It starts at 0, which equals
     * BluetoothProfile.STATE_DISCONNECTED, so disconnect closes the handle at once if the link
     * never came up.
     */
    private int mConnectionState;
    private BluetoothGatt mBluetoothGatt;


    @Override
    public void connectDevice(Context context, String devicename, String deviceaddr, int type, ScaleConnectListener mScaleConnectListener) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceaddr);
        // Below API 18, or with no device, the listener hears failure at once and no link is
        // attempted. Otherwise success is reported later from the callback, not here.
        if (null != device && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.mScaleConnectListener = mScaleConnectListener;
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
        } else {
            if (null != mScaleConnectListener) {
                mScaleConnectListener.onConnect(false);
            }
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (mBluetoothGatt != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothGatt.disconnect();
            // A connected link is closed by the callback once STATE_DISCONNECTED arrives; in any
            // other state the handle is closed and dropped here.
            if (mConnectionState != BluetoothProfile.STATE_CONNECTED) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        }
    }

    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BluetoothDevice device = gatt.getDevice();
                // The device record is filled from the device's own values once the link is up,
                // not from the arguments given to connectDevice.
                setConnectedDevice(device.getName(), device.getAddress(), device.getType());
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                if (null != mScaleConnectListener) {
                    mScaleConnectListener.onConnect(true);
                }
                // Discovery starts after the connection is reported, and onServicesDiscovered then
                // enables notifications, so weights can arrive only after both steps.
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                // The drop is reported to the listener, but the device record in the base class is
                // left as it was.
                if (null != mScaleConnectListener) {
                    mScaleConnectListener.onDisConnect();
                }
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService Service = gatt.getService(SERVICE_UUID);
            if (Service == null)
                return;
            BluetoothGattCharacteristic Characteristic = Service.getCharacteristic(NOTIFY_CHARA_UUID);
            if (Characteristic == null)
                return;
            Characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            BluetoothGattDescriptor descriptor = Characteristic.getDescriptor(NOTIFY_DESP_UUID);
            if (null == descriptor) {
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            //descriptor ->notify characteristic
            gatt.setCharacteristicNotification(Characteristic, true);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            if (characteristic == null || !characteristic.getUuid().equals(NOTIFY_CHARA_UUID)) {
                return;
            }
            // The payload is ASCII text: bytes become hex, then characters. For example 0x31 0x32
            // gives "3132", then "12". A frame needs at least 14 characters. Characters 7 to 13
            // hold the weight, and padding is trimmed.
            String weight = bytesToHex(characteristic.getValue());
            weight = convertHexToString(weight);
            // Shorter frames, including empty ones, are dropped without a post. For a text of
            // exactly 14 characters, substring(7, 14) takes its last seven characters.
            if (!TextUtils.isEmpty(weight) && weight.length() >= 14) {
                weight = weight.substring(7, 14);
                weight = weight.trim();
                BLEScaleManager.instance().postResult(weight);
            }
        }

    };

    /**
     * Each byte becomes two lowercase hex digits. A negative byte is lifted by 256 into 0..255,
     * and values under 16 get a leading 0, so -1 gives "ff" and 10 gives "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append(0);
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Reads the string two hex digits at a time and appends each pair as one char, so "4869"
     * becomes "Hi". The loop bound skips an odd trailing digit, and a non-hex pair makes parseInt
     * throw NumberFormatException.
     */
    public static String convertHexToString(String hex) {

        StringBuilder string = new StringBuilder();

        // 49204c6f7665204a617661 split into two characters 49, 20, 4c...
        StringBuilder temp = new StringBuilder();

        for (int i = 0; i < hex.length() - 1; i += 2) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            string.append((char) decimal);

            temp.append(decimal);
        }

        return string.toString();
    }

}
