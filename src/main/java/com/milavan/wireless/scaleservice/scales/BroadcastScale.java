package com.milavan.wireless.scaleservice.scales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;

import java.util.Collections;

/**
 * A scale that broadcasts its weight in its advertisements: "connecting" scans for them, and each
 * advertisement of the chosen device goes to parse.
 */
public abstract class BroadcastScale extends AbsScale {

    private BluetoothLeScanner scanner;

    @Override
    public void connectDevice(Context context, Device device, ScaleConnectListener connectListener) {
        this.connectListener = connectListener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        boolean scanning = scanner != null;
        if (scanning) {
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(Collections.singletonList(new ScanFilter.Builder().setDeviceAddress(device.address).build()),
                    settings, scanCallback);
            connectedDevice = device;
        }
        if (connectListener != null) {
            connectListener.onConnect(scanning, device);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
        if (connectListener != null) {
            connectListener.onDisConnect();
        }
    }

    /** The weight in one advertisement (its whole scan record), or null when it holds none. */
    protected abstract String parse(byte[] scanRecord);

    /** Takes one advertisement of the device; its weight, if any, is posted. */
    public void onAdvertisement(String address, byte[] scanRecord) {
        Device device = connectedDevice;
        if (device != null && device.address.equalsIgnoreCase(address) && scanRecord != null) {
            try {
                postWeight(parse(scanRecord));
            } catch (RuntimeException e) {
                // a record of another layout: no weight in it
            }
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getScanRecord() != null) {
                onAdvertisement(result.getDevice().getAddress(), result.getScanRecord().getBytes());
            }
        }
    };
}
