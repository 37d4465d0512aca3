/*
 * Reads weights from a scale that puts them in its BLE advertisements, without opening a
 * connection. connectDevice starts a scan, records the device and reports whether scanning
 * started. handleResult then takes each advertisement from the recorded address, reads three bytes
 * at a fixed place as grams and posts the value in kilograms. disconnect clears the record, stops
 * the scan and notifies the listener.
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

import com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le.BluetoothLeScanner;
import com.milavan.wireless.blescaleservice.BLEScaleManager;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 香山电子秤设备
 */
public class Xiangshan_BleScale extends AbsBleScale {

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
        // onConnect reports only whether a scan was started, not a link to the scale, and the
        // device is recorded only in that case.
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
            // Both scan APIs pass the whole advertisement bytes and the advertiser's address to
            // the same handler.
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
        // A single filter with no criteria lets every advertisement through, so the address check
        // in handleResult does the selecting.
        ScanFilter.Builder builder = new ScanFilter.Builder();
        scanFilters.add(builder.build());
        return scanFilters;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

        // Aggressive matching and reporting every match need API 23, so older devices get only
        // low-latency mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        return builder.build();
    }

    private void handleResult(final byte[] scanRecord, String devicename, String deviceaddr) {
        try {
            // Posts only for the recorded address. Any exception, such as a record shorter than 24
            // bytes, is caught, and nothing is posted for that advertisement.
            if (null != connectedDeviceAddr && null != connectedDeviceName) {
                if (connectedDeviceAddr.equals(deviceaddr)) {
                    float weight = analysisResult(scanRecord);
                    BLEScaleManager.instance().postResult(String.valueOf(weight));
                }
            }
        } catch (Exception e) {

        }
    }

    // 广播数据第21~23字节为重量（单位：克）
    private float analysisResult(byte[] scanRecord) {
        // The three bytes become six hex digits, read as one big-endian integer and divided by
        // 1000. For example, 00 04 D2 gives "0004d2", which is 1234 g or 1.234 kg.
        String scan = bytesToHex(scanRecord, 21, 24);
        return (float) Integer.valueOf(scan, 16) / (float) 1000;
    }

    /**
     * Each byte becomes two lowercase hex digits. A negative byte is lifted by 256, and values
     * under 16 are padded with 0, so -1 gives "ff".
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
     * The third argument acts as an end index, so 21 and 24 give three bytes. An end beyond the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHex(byte[] bytes, int x, int length) {
        StringBuffer md5str = new StringBuffer();
        //把数组中 [x, length) 范围的每一字节换成16进制连成字符串
        int digital;
        for (int i = x; i < length; i++) {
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

}
