/*
 * Reads weights from a scale that broadcasts them in BLE advertisements, without a GATT
 * connection. connectDevice starts a scan, filtered by service UUID on API 21 and later or through
 * the older LE scan call below that. It records the device only if scanning started, and reports
 * that outcome as the connection result. Every advertisement goes through handleResult, which
 * keeps those from the recorded address, finds a 12-byte frame, checks its checksum and posts the
 * weight. disconnect clears the record, stops whichever scan API is in use and tells the listener.
 */
package com.milavan.wireless.blescaleservice.scales;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le.BluetoothLeScanner;
import com.milavan.wireless.blescaleservice.BLEScaleManager;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 友声电子秤设备
 */
public class SCA_BleScale extends AbsBleScale {

    private ScaleConnectListener mConnectListener;

    @Override
    public void disconnect() {
        super.disconnect();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            android.bluetooth.le.BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (null != mConnectListener) {
            mConnectListener.onDisConnect();
        }
    }

    @Override
    public void connectDevice(Context context, final String devicename, final String deviceaddr, final int type, final ScaleConnectListener mConnectListener) {
        // The listener is kept so disconnect can report onDisConnect later. onConnect here says
        // only whether a scan was started.
        this.mConnectListener = mConnectListener;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean can_scan = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            android.bluetooth.le.BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (null != scanner) {
                BluetoothLeScanner.startScan(scanner, buildScanFilters(), buildScanSettings(), mScanCallback);
            } else {
                can_scan = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.BluetoothAdapter.startLeScan(mBluetoothAdapter, mLeScanCallback);
        } else {
            can_scan = false;
        }
        // The device is recorded only when a scan started, so without a scanner handleResult never
        // posts anything.
        if (can_scan) {
            setConnectedDevice(devicename, deviceaddr, type);
        }
        if (null != mConnectListener) {
            mConnectListener.onConnect(can_scan);
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    handleResult(scanRecord, device.getName(), device.getAddress());
                }
            };

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Both scan APIs feed the same parser with the raw advertisement bytes and the
            // advertiser's name and address.
            handleResult(result.getScanRecord().getBytes(), result.getDevice().getName(), result.getDevice().getAddress());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<ScanFilter> buildScanFilters() {

        List<ScanFilter> scanFilters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();

        //友尚电子称 UUID : 0000FFF0-0000-1000-8000-00805F9B34FB
        ParcelUuid mask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
        ParcelUuid uuid = ParcelUuid.fromString("0000FFF0-0000-1000-8000-00805f9b34fb");
        builder.setServiceUuid(uuid, mask);
        scanFilters.add(builder.build());

        return scanFilters;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

        // Aggressive matching and reporting every match need API 23. Below that, only low-latency
        // mode applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        return builder.build();
    }

    private void handleResult(final byte[] scanRecord, String devicename, String deviceaddr) {
        // Both a name and an address must be recorded, but only the address is compared with the
        // advertiser's.
        if (null != connectedDeviceAddr && null != connectedDeviceName) {
            if (connectedDeviceAddr.equals(deviceaddr)) {
                ScaleDevice mScaleDevice = new ScaleDevice();
                // Only scale_kg is posted. Type-2 frames carry no weight, so they are not posted.
                if (bytestoAnalysis(scanRecord, mScaleDevice) && mScaleDevice.divce_type != 2) {
                    mScaleDevice.devicename = devicename;
                    mScaleDevice.deviceaddr = deviceaddr;
                    BLEScaleManager.instance().postResult(String.valueOf(mScaleDevice.scale_kg));
                }
            }
        }
    }

    /**
     * Takes the first 12-byte frame that starts FA FB (display 1) or FF FE (display 0), and passes
     * over a header with fewer than 12 bytes after it. If the array is empty, or the loop reaches
     * the last byte without a frame, it returns false and leaves desDevice untouched.
     */
    private boolean bytestoAnalysis(byte[] bytes, final ScaleDevice desDevice) {
        if (bytes.length == 0) {
            return false;
        }

        byte[] recv = new byte[12];
        int i;
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] == (byte) 0xFA) {
                if ((bytes.length - i >= 12) && (bytes[i + 1] == (byte) 0xFB)) {

                    for (int j = 0; j < 12; j++) {
                        recv[j] = bytes[i + j];
                    }
                    desDevice.display = 1;
                    break;
                }
            } else if (bytes[i] == (byte) 0xFF) {
                if ((bytes.length - i >= 12) && (bytes[i + 1] == (byte) 0xFE)) {

                    for (int j = 0; j < 12; j++) {
                        recv[j] = bytes[i + j];
                    }
                    desDevice.display = 0;
                    break;
                }
            }
            if (i == bytes.length - 1) {
                return false;
            }
        }

        // Byte 11 is the checksum of bytes 0..10, computed by sum8xor.
        byte sum = recv[11];

        byte sum1 = sum8xor(recv, 11);

        if (sum1 != sum) {
            return false;
        } else {
            // Byte 2 holds the frame type in its high nibble and the stable flag in its low
            // nibble, so 0x21 gives type 2, stable 1. The shift keeps the byte's sign, so a value
            // of 0x80 or more gives a negative type, which is then parsed as a weight frame.
            desDevice.divce_type = recv[2] >> 4;
            desDevice.stable = recv[2] & 0x0f;
            if (desDevice.divce_type != 2) {
                // Weight frames carry two little-endian floats: the current weight at bytes 3..6
                // and a total at bytes 7..10.
                desDevice.scale_kg = ArryToFloat(recv, 3);
                desDevice.sum_kg = ArryToFloat(recv, 7);
            } else {
                // Size frames carry four little-endian signed 16-bit values in tenths of a
                // centimetre, so 0x2C 0x01 gives 300, which is 30.0 cm. The volume multiplies the
                // three sides and scales cm³ to m³ by 1e-6.
                short tmpdata = (short) ((recv[3] & 0x00ff) | (recv[4] & 0x00ff) << 8);
                desDevice.real_cm = (float) (tmpdata / 10.0);
                tmpdata = (short) ((recv[5] & 0x00ff) | (recv[6] & 0x00ff) << 8);
                desDevice.Long_cm = (float) (tmpdata / 10.0);
                tmpdata = (short) ((recv[7] & 0x00ff) | (recv[8] & 0x00ff) << 8);
                desDevice.wide_cm = (float) (tmpdata / 10.0);
                tmpdata = (short) ((recv[9] & 0x00ff) | (recv[10] & 0x00ff) << 8);
                desDevice.High_cm = (float) (tmpdata / 10.0);
                desDevice.volume_m3 = (float) ((desDevice.wide_cm * desDevice.High_cm * desDevice.Long_cm) * 0.000001);

            }
            return true;
        }
    }


    /**
     * Packs four bytes little-endian into an int and reads its bits as an IEEE float, so 00 00 80
     * 3F gives 0x3F800000, which is 1.0f. offset+3 must lie inside the array.
     */
    static float ArryToFloat(byte[] hexBytes, int offset) {
        final int HEX_BYTE_MASK = 0xff;
        int intVal;
        intVal = (hexBytes[offset + 0] & HEX_BYTE_MASK);
        intVal |= (hexBytes[offset + 1] & HEX_BYTE_MASK) << 8;
        intVal |= (hexBytes[offset + 2] & HEX_BYTE_MASK) << 16;
        intVal |= (hexBytes[offset + 3] & HEX_BYTE_MASK) << 24;
        return Float.intBitsToFloat(intVal);
    }

    /**
     * Adds the first data_count bytes as unsigned values, flips the low 8 bits with XOR 0xFF and
     * keeps them through the cast. A sum of 0x1234 gives 0x34 ^ 0xFF = 0xCB.
     */
    private byte sum8xor(byte[] recv, int data_count) {
        int sum = 0;
        int i;
        for (i = 0; i < data_count; i++) {
            sum += recv[i] & 0xff;
        }
        return (byte) (sum ^ 0xff);
    }

    /**
     * Holds one decoded frame. Only scale_kg is posted, and the size and volume fields are filled
     * only for type-2 frames.
     */
    public class ScaleDevice {
        public String devicename;
        public String deviceaddr;
        public int divce_type;
        public int stable;
        public float scale_kg;
        public float sum_kg;
        public float wide_cm;
        public float Long_cm;
        public float High_cm;
        public float volume_m3;
        public float real_cm;
        public int display;
    }

}
