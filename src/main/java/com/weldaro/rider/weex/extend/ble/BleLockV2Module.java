/*
 * Bridges Bluetooth LE lock operations to Weex JavaScript. JS first calls openBluetoothAdapter to
 * set the service UUID, the write and read characteristic UUIDs and a device id, then registers a
 * found-device callback and starts a scan filtered by the service UUID. The scan callback stores
 * the first device whose advertisement hex contains the device id and reports its address.
 * connectBLEDevice then opens a GATT client to that stored device, and once services are
 * discovered the connect callback fires. After that, notifyBLECharacteristicValueChange subscribes
 * to the read characteristic and writeBLECharacteristicValue sends hex commands, with replies
 * delivered through the callbacks kept in fields.
 */
package com.weldaro.rider.weex.extend.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.taobao.windvane.util.HexUtil;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.rider.weex.extend.module.DwdWXModule;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.example.bluetooth.prt.SampleGattAttributes;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class BleLockV2Module extends DwdWXModule {

    /**
     * Obtained lazily by whichever method runs first; openBluetoothAdapter always refreshes it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only by the scan callback on a match and cleared by init; connectBLEDevice connects to
     * this device, not to the address it is given.
     */
    private BluetoothDevice mBluetoothDevice;
    /**
     * The single active GATT client. connectBLEDevice closes any previous one before replacing it,
     * and disconnectBLEDevice closes it and sets it to null.
     */
    private BluetoothGatt mBluetoothGatt;

    //记录已扫描到的设备地址，用于去重
    private ArrayList<String> addressList = new ArrayList<>();
    private JSCallback deviceFoundCallback; //发现设备后的回调，用于通知
    private JSCallback connectCallback; //连接并发现服务后的回调，用于通知
    private JSCallback descriptorCallback; //描述符写入后的回调，用于通知
    private JSCallback characteristicCallback; //特征值变化后的回调，用于通知

    /**
     * UUID strings set by openBluetoothAdapter. serviceId filters the scan and locates the GATT
     * service, and each string must parse with UUID.fromString wherever it is used.
     */
    private String serviceId = null;
    private String writeCharacteristicId = null;
    private String readCharacteristicId = null;

    /**
     * Matched against the upper-cased hex text of each scan record, so it must itself be upper
     * case: "A1B2" matches a record containing a1b2, while "a1b2" never matches.
     */
    private String deviceId = null;


    /**
     * 检查蓝牙是否可用
     */
    @JSMethod
    public void checkEnable(JSCallback callback) {
        // The lazy lookup covers JS calling checkEnable before openBluetoothAdapter.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        boolean isEnable = mBluetoothAdapter.isEnabled();
        HashMap<String, Object> result = new HashMap<>();
        result.put("isEnable", isEnable);
        // Replies {isEnable: true|false} with the adapter's current state.
        onSuccess(result, callback);
    }

    /**
     * Resets the per-session callbacks, the found device and the dedup list. The GATT client and
     * the UUIDs are left alone; openBluetoothAdapter reassigns the UUIDs right after.
     */
    private void init() {
        deviceFoundCallback = null;
        connectCallback = null;
        descriptorCallback = null;
        characteristicCallback = null;
        mBluetoothDevice = null;
        addressList.clear();
    }


    /*** 初始化蓝牙 */
    @JSMethod
    public void openBluetoothAdapter(HashMap<String, Object> params, JSCallback callback) {
        // Clearing first means callbacks registered in an earlier session receive no events until
        // JS registers them again.
        init();

        CNLog.d("bluetoothDevice openBluetoothAdapter----------------V2");
        serviceId = WeexHelper.get(params, "serviceId", String.class);
        writeCharacteristicId = WeexHelper.get(params, "writeCharacteristicId", String.class);
        readCharacteristicId = WeexHelper.get(params, "readCharacteristicId", String.class);
        deviceId = WeexHelper.get(params, "id", String.class);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The enable-request dialog is started only from an Activity context, with request code 1.
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof Activity) {
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                this.startActivityForResult(enableBtIntent, 1);
            }

        }

        // enable() is also called directly, and its return value, not the dialog outcome, is what
        // JS receives as isEnable.
        boolean retult = mBluetoothAdapter.enable();
        HashMap<String, Object> data = new HashMap<>();
        data.put("isEnable", retult);
        onSuccess(data, callback);
    }


    /**
     * 关闭蓝牙
     */
    @JSMethod
    public void closeBluetoothAdapter(HashMap<String, Object> params, JSCallback callback) {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Turns the adapter off without replying; the callback is not used.
        mBluetoothAdapter.disable();

    }


    /**
     * 开始进行蓝牙扫描，发现适配器
     */
    @JSMethod
    public void startBluetoothDevicesDiscovery(HashMap<String, Object> params, JSCallback callback) {
        CNLog.d("bluetoothDevice startBluetoothDevicesDiscovery----------------" + deviceId);
        // Without a service UUID the scan is skipped and JS receives nothing.
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        // Clearing the seen addresses lets devices found in a previous scan be examined again.
        addressList.clear();
        UUID[] uuids = new UUID[1];
        uuids[0] = UUID.fromString(serviceId);
        mBluetoothAdapter.startLeScan(uuids, mLeScanCallback);
    }


    /**
     * 停止进行蓝牙扫描，发现适配器
     */
    @JSMethod
    public void stopBluetoothDevicesDiscovery(HashMap<String, Object> params, JSCallback callback) {
        addressList.clear();
        if (mBluetoothAdapter != null) {
            // stopLeScan needs the same callback object that was passed to startLeScan, which is
            // why the scan callback lives in one field.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    /**
     * 监测设备发现
     */
    @JSMethod
    public void onBluetoothDeviceFound(HashMap<String, Object> params, JSCallback callback) {
        // Only the latest registration is kept; the scan callback replies through it once, on the
        // first match.
        this.deviceFoundCallback = callback;
        CNLog.d("bluetoothDevice onBluetoothDeviceFound----------------");
    }


    /**
     * 停止监听设备发现
     */
    @JSMethod
    public void offBluetoothDeviceFound(HashMap<String, Object> params, JSCallback callback) {
    }




    @JSMethod
    public void connectBLEDevice(HashMap<String, Object> params, JSCallback callback) {
        CNLog.d("bluetoothDevice connectBLEDevice----------------");
        // The callback is replaced before the address check, so an empty address leaves the new
        // callback set but makes no connection attempt.
        this.connectCallback = callback;

        final String address = WeexHelper.get(params, "address", String.class);
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Closing the old client first keeps only one GATT connection open.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect true lets the stack connect when the device becomes available; state changes
        // arrive in mBluetoothGattCallback.
        mBluetoothGatt = mBluetoothDevice.connectGatt(mWXSDKInstance.getContext(), true, mBluetoothGattCallback);

    }


    @JSMethod
    public void disconnectBLEDevice(HashMap<String, Object> params, JSCallback callback) {
        // disconnect ends the link and close releases the client. Setting the field to null makes
        // repeated calls do nothing, and later write or notify calls need a new connection.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

    }


    @JSMethod
    public void writeBLECharacteristicValue(HashMap<String, Object> params, JSCallback callback) {
        CNLog.d("bluetoothDevice writeBLECharacteristicValue----------------");

        String cmd = WeexHelper.get(params, "cmd", String.class);

        // The service and characteristic are looked up on every call, so this works only after
        // service discovery has been reported through the connect callback.
        BluetoothGattCharacteristic characteristic =
                mBluetoothGatt.getService(UUID.fromString(serviceId)).getCharacteristic(UUID.fromString(writeCharacteristicId));
        // cmd is a hex string converted to raw bytes, e.g. "0A0B" becomes the two bytes 0x0A and
        // 0x0B.
        characteristic.setValue(HexUtil.hexStringToBytes(cmd));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        // The default write type asks the device for a write response. onCharacteristicWrite only
        // logs it, so JS gets no reply for writes.
        mBluetoothGatt.writeCharacteristic(characteristic);

    }


    @JSMethod
    public void onBLECharacteristicValueChange(HashMap<String, Object> params, JSCallback callback) {
        CNLog.d("bluetoothDevice onBLECharacteristicValueChange----------------");
        characteristicCallback = callback;

    }


    @JSMethod
    public void offBLECharacteristicValueChange(HashMap<String, Object> params, JSCallback callback) {
    }


    @JSMethod
    public void notifyBLECharacteristicValueChange(HashMap<String, Object> params, JSCallback callback) {
        CNLog.d("bluetoothDevice notifyBLECharacteristicValueChange----------------");
        BluetoothGattCharacteristic characteristic =
                mBluetoothGatt.getService(UUID.fromString(serviceId)).getCharacteristic(UUID.fromString(readCharacteristicId));

        // Enabling notification locally routes changes to onCharacteristicChanged; the descriptor
        // write below tells the peripheral to start sending them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Completion arrives in onDescriptorWrite, which replies to descriptorCallback, so JS
        // should register onDescriptorWriteValue before this call.
        mBluetoothGatt.writeDescriptor(descriptor);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    @JSMethod
    public void onDescriptorWriteValue(HashMap<String, Object> params, JSCallback callback) {
        descriptorCallback = callback;
    }


    @JSMethod
    public void log(String msg) {
        CNLog.d("bluetoothDeviceLog:" + msg);
    }


    @JSMethod
    public void startView() {
        // Opens a Weex page in WeexNavBarActivity, passing the same remote script as both url and
        // bundle_url.
        Intent weexIntent = new Intent(mWXSDKInstance.getContext(), WeexNavBarActivity.class);
        weexIntent.putExtra("url", "https://assets.rider.example/weex/ble/0.0.2/BleLockView.js");
        weexIntent.putExtra("bundle_url", "https://assets.rider.example/weex/ble/0.0.2/BleLockView.js");
        startActivity(weexIntent);
    }


    /**
     * Examines each advertising device once per scan. Its address is recorded before any other
     * check, so a device with no scan record, or one that does not match, is skipped on later
     * sightings.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] scanRecord) {
            if (bluetoothDevice != null && !addressList.contains(bluetoothDevice.getAddress())) {
                addressList.add(bluetoothDevice.getAddress());
                CNLog.d("bluetoothDevice onLeScan---------------- add:" + bluetoothDevice.getAddress());

                if (bluetoothDevice != null && scanRecord != null) {
                    String value = HexUtil.bytesToHexString(scanRecord);
                    CNLog.d("bluetoothDevice onLeScan----------------" + value);
                    CNLog.d("bluetoothDevice onLeScan----------------scanRecord" + bluetoothDevice.getAddress());

                    // Both the record text and deviceId must be non-null; the comparison is a
                    // substring search over the whole advertisement.
                    if (value != null && deviceId != null &&
                            value.toUpperCase().contains(deviceId)) {
                        CNLog.d("bluetoothDevice onLeScan-------------------------success:" + bluetoothDevice.getAddress());
                        //保存匹配到的设备，用于后续连接
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mBluetoothDevice = bluetoothDevice;
                        final HashMap<String, Object> result = new HashMap<>();
                        result.put("address", bluetoothDevice.getAddress());
                        // Only the first match is reported, because scanning is stopped before
                        // replying.
                        onSuccess(result, deviceFoundCallback);
                    }
                }

            } else {
                // Repeat sightings and null devices are only logged.
                CNLog.d("bluetoothDevice onLeScan---------------- cont");
                return;
            }
        }
    };




    /**
     * Drives connection progress. A connected state starts service discovery, successful discovery
     * answers connectCallback, and notifications and descriptor writes are forwarded to their JS
     * callbacks.
     */
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            CNLog.d("bluetoothDevice onConnectionStateChange----------------" + newState);

            // Only STATE_CONNECTED is acted on; a disconnect is logged but not reported to JS.
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    CNLog.d("bluetoothDevice STATE_CONNECTED----------------");

                    // Discovery must finish before write or notify can find the service.
                    mBluetoothGatt.discoverServices();

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            CNLog.d("bluetoothDevice onServicesDiscovered----------------");


            // Failed discovery falls to default and sends nothing, so JS waits on connectCallback
            // without getting an error.
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    //服务发现成功后通知连接回调
                    if (gatt.getDevice().getAddress() == mBluetoothGatt.getDevice().getAddress()) {
                        final HashMap<String, Object> result = new HashMap<>();
                        result.put("address", mBluetoothGatt.getDevice().getAddress());
                        onSuccess(result, connectCallback);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            CNLog.d("bluetoothDevice onCharacteristicWrite----------------");

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            CNLog.d("bluetoothDevice onCharacteristicChanged----------------");

            // Every notifying characteristic is forwarded without checking its UUID, as
            // {serviceId, result}, where result is the value's hex text.
            final byte[] valueTypeChar = characteristic.getValue();
            final HashMap<String, Object> result = new HashMap<>();
            result.put("serviceId", serviceId);
            result.put("result", HexUtil.bytesToHexString(valueTypeChar));
            CNLog.d("bluetoothDevice onCharacteristicChanged:" + HexUtil.bytesToHexString(valueTypeChar));
            onSuccess(result, characteristicCallback);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // An empty map is sent whatever the status, so JS learns only that the write finished,
            // not whether it succeeded.
            final HashMap<String, Object> result = new HashMap<>();
            onSuccess(result, descriptorCallback);
        }
    };






}
