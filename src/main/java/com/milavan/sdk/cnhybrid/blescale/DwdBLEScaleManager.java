/*
 * Process-wide singleton that wraps the Bluetooth helper library for enabling the adapter and
 * classic discovery, picks a scale parser from the device name, and forwards parsed weights as a
 * global "getWeight" event. Only one parser is held at a time. connectDevice stops discovery and
 * tears down the previous parser before choosing a new one. The IoT device manager is told about
 * the device whether or not a parser matched.
 */
package com.milavan.sdk.cnhybrid.blescale;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.btlibrary.normal.BluetoothManager;
import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.wireless.android.sdk.iotmanager.IotDeviceManager;
import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceType;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;

import java.util.Set;

public class DwdBLEScaleManager {
    private static DwdBLEScaleManager manager;
    /**
     * Active parser, or null when nothing is connected or the last name matched no known prefix.
     */
    private AbsBleScale mBleScale;

    public static synchronized DwdBLEScaleManager instance() {
        if (manager == null) {
            manager = new DwdBLEScaleManager();
        }
        return manager;
    }

    private DwdBLEScaleManager() {
    }

    public AbsBleScale getBleScale() {
        return mBleScale;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter.isEnabled();
    }

    public void openBluetooth(Activity activity) {
        if (activity != null) {
            BluetoothManager.getInstance().open(activity);
        }
    }

    public Set<BluetoothDevice> getBondedDevices(Activity activity) {
        openBluetooth(activity);
        return BluetoothManager.getInstance().getBondedDevices();
    }

    public void startScan(Activity activity, ScanListener scanListener) {
        openBluetooth(activity);
        BluetoothManager.getInstance().startScan(scanListener);
    }

    public void stopScan() {
        BluetoothManager.getInstance().stopScan();
    }

    public void connectDevice(Context context,String deviceName, String deviceAddr) {
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceAddr)) {
            return;
        }
        stopScan();
        // Clearing first leaves mBleScale null when the new name matches neither branch, instead
        // of keeping the old parser running.
        disConnect();
        // 按设备名选择秤的解析实现
        String upperName = deviceName.toUpperCase();
        // Upper-casing makes the prefix tests ignore case, so "xs-200" becomes "XS-200" and picks
        // the Xiangshan parser. SCA is tested first, so a name containing 蓝牙秤 always gets the SCA
        // parser.
        if (upperName.startsWith("SCA") || upperName.contains("蓝牙秤")) {
            mBleScale = new SCA_BleScale();
        } else if (upperName.startsWith("XS")){
            mBleScale = new Xiangshan_BleScale();
        }
        if (mBleScale != null) {
            mBleScale.connectDevice(context,deviceName, deviceAddr);
        }
        IotDeviceManager.getInstance().connectDevice(DeviceType.Scale,deviceName,deviceAddr,"");
    }

    public void disConnect() {
        if (mBleScale != null) {
            mBleScale.disconnect();
            mBleScale = null;
        }
    }

    /**
     * Parsers call this for every accepted frame, so listeners can receive the same weight many
     * times while a scan runs.
     */
    public void postResult(String result){
        HxEventSdk.getInstance().postGlobalEvent("getWeight",result);
    }
}
