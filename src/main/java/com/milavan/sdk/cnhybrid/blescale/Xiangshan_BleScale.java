/*
 * Reads weight by scanning BLE advertisements from the device the manager routes here.
 * connectDevice stores the target and starts a low-latency LE scan, and each scan record from that
 * address is decoded and posted through the manager. The scan filter sets no criteria, so nearby
 * advertisements reach handleResult, and the address check alone picks out the scale. The weight
 * is a fixed three-byte field of the raw record. disconnect clears the target and stops the scan
 * started for the current API level.
 */
package com.milavan.sdk.cnhybrid.blescale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le.BluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;

public class Xiangshan_BleScale extends AbsBleScale{
    /**
     * Both callbacks feed handleResult, so the API level decides only how the scan starts, not how
     * records are decoded.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handleResult(scanRecord, device.getName(), device.getAddress());
        }
    };

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleResult(result.getScanRecord().getBytes(), result.getDevice().getName(), result.getDevice().getAddress());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    @Override
    public void disconnect() {
        super.disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Mirrors the API-level branch in connectDevice, so the callback that started the scan is
        // the one stopped.
        if (Build.VERSION.SDK_INT >= 21) {
            android.bluetooth.le.BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else if (Build.VERSION.SDK_INT >= 18) {
            adapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void connectDevice(Context context, String deviceName, String deviceAddr) {
        try {
            super.connectDevice(context, deviceName, deviceAddr);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // 扫描经由安全SDK的代理方法启动
            if (Build.VERSION.SDK_INT >= 21) {
                if (adapter.getBluetoothLeScanner() != null) {
                    BluetoothLeScanner.startScan(adapter.getBluetoothLeScanner(), buildScanFilters(), buildScanSettings(), mScanCallback);
                }
            } else if (Build.VERSION.SDK_INT >= 18) {
                com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.BluetoothAdapter.startLeScan(adapter, mLeScanCallback);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        // A builder with no criteria set matches every advertisement. A filter list is still
        // passed to the proxy startScan.
        ScanFilter.Builder builder = new ScanFilter.Builder();
        filters.add(builder.build());
        return filters;
    }

    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        ScanSettings settings = null;
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //匹配模式
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            // On API 23+, aggressive matching and reporting every match keep delivering fresh
            // advertisements, so the weight updates as it changes.
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        settings = builder.build();
        return settings;
    }

    private void handleResult(byte[] value, String devicename, String deviceaddr) {
        // Any exception while decoding, such as a record shorter than 24 bytes, is swallowed. That
        // advertisement is skipped and nothing is posted for it.
        try {
            // Records are ignored until connectDevice has stored the target, and again after
            // disconnect clears it.
            if (connectedDeviceAddr == null || connectedDeviceName == null) {
                return;
            }
            if (!connectedDeviceAddr.equals(deviceaddr)) {
                return;
            }
            float weight = analysisResult(value);
            DwdBLEScaleManager.instance().postResult(String.valueOf(weight));
        } catch (Exception ex) {
            //doNothing
        }
    }

    private float analysisResult(byte[] value) {
        // Bytes 21, 22 and 23 become six hex digits, parsed as an unsigned number and divided by
        // 1000. For example, 00 30 39 gives "003039" = 12345, posted as 12.345.
        return Float.valueOf(Integer.valueOf(bytesToHex(value, 21, 24), 16)) / 1000.0f;
    }



    /**
     * Writes two lowercase hex digits per byte, adding 256 to negative bytes first. For example,
     * {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成两位16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }


    /**
     * Same encoding over the half-open range from start to end, so (value, 21, 24) covers three
     * bytes. An end past the array length throws ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHex(byte[] bytes, int start, int end) {
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = start; n < end; n++) {
            strHex = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((strHex.length() == 1) ? "0" + strHex : strHex); // 每个字节由两个字符表示，位数不够，高位补0
        }
        return sb.toString();
    }

    // 原样抛出代理方法可能声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so checked exceptions from the
        // proxy scan calls escape unchanged. The method never returns normally.
        throw (T) thrown;
    }
}
