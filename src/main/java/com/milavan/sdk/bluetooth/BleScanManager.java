/*
 * Finds a BLE device whose name begins with "HPRT-", connects to it and passes its characteristic
 * notifications as strings to one StateListener. doScan checks BLE support, then checkBleOpen
 * looks first among already connected devices and, only if none matches, starts discovery with a
 * listener that applies the same name test. A match stops discovery and goes to doConnect, whose
 * callbacks report success or failure and, once services are found, call doNotify to subscribe.
 * The doConnect flag and mStateListener are shared by all these steps, so doScan must set the
 * listener before any callback can fire.
 */
package com.milavan.sdk.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.base.utils.CNLog;

import java.util.List;

public class BleScanManager {

    private static final String TAG = BleScanManager.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call and reused afterwards, so listeners and the
     * doConnect flag carry over from one scan to the next.
     */
    private static BleScanManager instance;

    private BleManager bleManager = BleManager.getInstance();
    private BleScanListener mBleScanListener;
    private OnConnectionStateChangeListener mOnConnectionStateChangeListener;
    private OnCharacteristicChangeListener mOnCharacteristicChangeListener;
    private StateListener mStateListener;

    /**
     * Set to true once a matching device is chosen so later scan results are ignored; reset to
     * false at the start of each checkBleOpen.
     */
    private boolean doConnect = false;

    public static BleScanManager getInstance() {
        if (instance == null) {
            instance = new BleScanManager();
        }
        return instance;
    }

    public interface StateListener {

        void onSuccess();

        void onFail();

        void onScanResult(String result);
    }

    public void doScan(Activity context, StateListener l) {

        // Stored before anything else because every later callback, including the connection and
        // notification ones, reports through mStateListener.
        mStateListener = l;

        if (!bleManager.isEnable(context)) { // 判断是否支持 BLE 低功耗.
            mStateListener.onFail();
            return;
        }

        checkBleOpen(context);
    }

    private void checkBleOpen(Activity context) {
        // All work below runs only when openBluetoothAdapter returns true; otherwise the method
        // returns without calling the listener.
        if (bleManager.openBluetoothAdapter(context)) {
            doConnect = false;
            List<BluetoothDevice> bluetoothDeviceList = bleManager.getConnectedDevices();
            // Already connected devices are checked first so an existing link is reused without
            // scanning; the first name with the prefix wins and the method returns.
            if (!CollectionUtils.isEmpty(bluetoothDeviceList)) {
                for (BluetoothDevice bluetoothDevice : bluetoothDeviceList) {
                    String name = bluetoothDevice.getName();
                    if (!TextUtils.isEmpty(name) && name.startsWith("HPRT-") && !doConnect) {
                        doConnect = true;
                        bleManager.stopBluetoothDevicesDiscovery();
                        doConnect(bluetoothDevice);
                        return;
                    }
                }
            }

            mBleScanListener = new BleScanListener() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice) {
                    String name = bluetoothDevice.getName();
                    if (!TextUtils.isEmpty(name) && name.startsWith("HPRT-") && !doConnect) {
                        doConnect = true;
                        bleManager.stopBluetoothDevicesDiscovery();
                        doConnect(bluetoothDevice);
                    }

                }
            };
            bleManager.onBluetoothDeviceFound(mBleScanListener);
            // Stopping before starting restarts any discovery still running from an earlier call.
            bleManager.stopBluetoothDevicesDiscovery();
            bleManager.startBluetoothDevicesDiscovery();
        }
    }

    private void doConnect(BluetoothDevice bd) {

        mOnConnectionStateChangeListener = new OnConnectionStateChangeListener() {
            @Override
            public void connected(BluetoothDevice bd) {
                CNLog.d(TAG, "===============connected");
                mStateListener.onSuccess();
            }

            @Override
            public void disconnected() {
                CNLog.d(TAG, "===============disconnected");
                // This can fire after an earlier onSuccess, so the listener may see success
                // followed by failure on one connection.
                mStateListener.onFail();
            }

            @Override
            public void onServicesDiscovered(List<BluetoothGattService> serviceList) {
                // Subscribing waits for service discovery; a null or empty service list leaves the
                // link without notifications.
                if (!CollectionUtils.isEmpty(serviceList)) {
                    doNotify();
                }
            }

        };

        bleManager.createBLEConnection(bd.getAddress(), mOnConnectionStateChangeListener);

    }

    private void doNotify() {

        // Enables notifications on the fixed service and characteristic UUIDs with a null device
        // id, then registers a listener that hands each data string to onScanResult unchanged.
        bleManager.notifyBLECharacteristicValueChange(null, "0000ff00-0000-1000-8000-00805f9b34fb",
                "0000ff01-0000-1000-8000-00805f9b34fb", true);

        mOnCharacteristicChangeListener = new OnCharacteristicChangeListener() {
            @Override
            public void onCharacteristicChanged(final String deviceId, final String serviceId, String characteristicId, String data) {
                mStateListener.onScanResult(data);
            }
        };

        bleManager.onBLECharacteristicValueChange(mOnCharacteristicChangeListener);

    }

    public String convertHexToString(String hex) {

        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        // Reads two hex digits per step and appends them as one char, e.g. "4142" gives 65 then
        // 66, returning "AB". A trailing odd digit is skipped ("414" gives "A"), and a non-hex
        // pair throws NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
            temp.append(decimal);
        }

        return sb.toString();
    }



}
