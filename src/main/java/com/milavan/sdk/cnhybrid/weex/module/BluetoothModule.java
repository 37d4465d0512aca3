/*
 * Exposes Bluetooth printer operations to Weex JavaScript: listing bonded devices, scanning for
 * new ones, connecting, disconnecting, and reporting the connected and registered printers.
 * Discovery and device lookup go through the BluetoothManager singleton. The printer socket
 * belongs to the PrinterManager singleton, so connectDevice, disconnect and getConnectedDevice all
 * act on that one shared connection. Results go back as fastjson objects through JSCallback.
 * Scanning uses invokeAndKeepAlive so a single callback receives many events, while the other
 * methods invoke their callback at most once.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.BluetoothDevicesManager;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.model.CNBluetoothDevice;
import com.milavan.btlibrary.normal.BluetoothManager;
import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Set;

public class BluetoothModule extends WXModule {

    /**
     * 打开蓝牙后获取已经配对的蓝牙设备
     * @param callback 获取完成后，提供的回调能力
     */
    @JSMethod
    public void getBondedDevices(final JSCallback callback) {
        // Bluetooth is asked to turn on only when the Weex instance runs inside an Activity. With
        // any other context the bonded list is still read, whatever the adapter state.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                BluetoothManager.getInstance().open(activity);
            }
        }
        // Delegates so that both entry points return the same payload shape.
        getBondedDevicesNew(callback);
    }

    /**
     * 获取已经配对的蓝牙设备
     * @param callback 获取完成后，提供的回调能力
     */
    @JSMethod
    public void getBondedDevicesNew(final JSCallback callback) {
        // Each bonded device becomes {name, address, type}, where type is the integer from
        // BluetoothDevice.getType. An empty or null set yields an empty deviceArray, and success
        // is true in every case, so callers must check the array rather than the flag.
        Set<BluetoothDevice> bluetoothDevices = BluetoothManager.getInstance().getBondedDevices();
        JSONObject responseObj = new JSONObject();
        JSONArray deviceArray = new JSONArray();
        if (!CollectionUtils.isEmpty(bluetoothDevices)) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                JSONObject itemDevice = new JSONObject();
                itemDevice.put("name", bluetoothDevice.getName());
                itemDevice.put("address", bluetoothDevice.getAddress());
                itemDevice.put("type", bluetoothDevice.getType());
                deviceArray.add(itemDevice);
            }
        }

        responseObj.put("success", true);
        responseObj.put("deviceArray", deviceArray);
        callback.invoke(responseObj);
    }

    /**
     * 开启蓝牙扫描，扫描新的设备
     * @param callback 获取侦测结果的回调能力
     */
    @JSMethod
    public void startScan(final JSCallback callback) {
        // Up to API level 30 (R) scanning starts at once. From API 31 on, the runtime permissions
        // BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT are requested first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            scanBtDevice(callback);
        } else {
            Context context = mWXSDKInstance.getContext();
            // Without a context no request can be made, and the callback is never invoked.
            if (context == null) {
                return;
            }
            PermissionTrigger permissionTrigger = new PermissionTrigger();
            permissionTrigger.setPerms(new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT});
            permissionTrigger.setDesc("菜鸟小哥需要访问您的查找/链接附近设备,为了正常连接作业设备");
            permissionTrigger.setFailTip("获取权限失败，请去设置蓝牙权限！");
            PermissionChecker.doCheckAndRequest(context, permissionTrigger, new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean result, PermissionTrigger trigger) {
                    // On denial only a log line is written, and the JS side receives no event at
                    // all, not even endScanDevice.
                    if (result) {
                        scanBtDevice(callback);
                    } else {
                        Log.e("bluetooth", "no permission");
                    }
                }
            });
        }


    }

    /**
     * This is the scan path shared by both API branches. It asks to turn Bluetooth on when hosted
     * in an Activity, then starts a scan whose listener forwards each discovered device as
     * {success: true, newDevice: {name, address, type}} and ends with {endScanDevice: true}.
     */
    private void scanBtDevice(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                BluetoothManager.getInstance().open(activity);
            }
        }
        BluetoothManager.getInstance().startScan(new ScanListener() {
            @Override
            public void onScan(BluetoothDevice bluetoothDevice) {
                JSONObject responseJson = new JSONObject();
                JSONObject deviceObj = new JSONObject();
                deviceObj.put("name",bluetoothDevice.getName());
                deviceObj.put("address",bluetoothDevice.getAddress());
                deviceObj.put("type",bluetoothDevice.getType());

                responseJson.put("success",true);
                responseJson.put("newDevice",deviceObj);

                // invokeAndKeepAlive keeps the JS callback registered, so the same callback can
                // receive every device and then the end marker. A plain invoke would deliver only
                // the first event.
                callback.invokeAndKeepAlive(responseJson);

            }

            @Override
            public void onScanFinish() {
                JSONObject endScan = new JSONObject();
                endScan.put("endScanDevice", true);
                callback.invokeAndKeepAlive(endScan);
            }
        });
    }


    /**
     * 停止扫描
     */
    @JSMethod
    public void stopScan() {
        // Only discovery is stopped; a printer connection made through connectDevice is left
        // untouched.
        BluetoothManager.getInstance().stopScan();
    }

    /**
     * 注册设备，暂无实现
     * @param deviceId 需要注册的设备对象
     */
    @JSMethod
    public void registerDevices(String deviceId) {

    }

    /**
     * 进行蓝牙的断开连接
     */
    @JSMethod
    public void disconnect() {
        PrinterManager.getInstance().disconnectSocket();
    }

    /**
     * 连接设备
     */
    @JSMethod
    public void connectDevice(String deviceInfo, final JSCallback callback) {

        // deviceInfo must be a JSON string with an address field. If it does not parse to an
        // object, the address is empty, or no device is found for it, the method returns without
        // invoking the callback.
        JSONObject deviceInfoObj = JSON.parseObject(deviceInfo);

        if(deviceInfoObj != null){
            String deviceAddress = deviceInfoObj.getString("address");
            if(!TextUtils.isEmpty(deviceAddress)){
                // Discovery is halted before connecting, because an ongoing Android scan slows
                // socket connections.
                BluetoothManager.getInstance().stopScan();
                final BluetoothDevice bluetoothDevice = BluetoothManager.getInstance().getBluetoothDevice(deviceAddress);
                if(bluetoothDevice != null){
                    PrinterManager.getInstance().connectSocket(bluetoothDevice, new OnSocketConnectionListener() {
                        @Override
                        public void onBonding() {

                        }

                        @Override
                        public void onSuccess() {
                            // On success, the name and address are cached as the recently
                            // connected device under the key bgx_printer, and JS then receives
                            // {isConnectSuccess: true}.
                            BluetoothDevicesManager.getInstance().cacheRecentlyConnectedDevice("bgx_printer",new CNBluetoothDevice(bluetoothDevice.getName(),bluetoothDevice.getAddress()));

                            JSONObject responseJSON = new JSONObject();
                            responseJSON.put("isConnectSuccess" , true);
                            callback.invoke(responseJSON);
                        }

                        @Override
                        public void onFail() {
                            // A failure replies {isConnectSuccess: false, failTip}. onBonding
                            // sends nothing to JS.
                            JSONObject responseJSON = new JSONObject();
                            responseJSON.put("isConnectSuccess" , false);
                            responseJSON.put("failTip" , "蓝牙连接失败");
                            callback.invoke(responseJSON);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取已注册的打印机列表
     */
    @JSMethod
    public void getRegisteredDevices(final JSCallback callback) {
        // Copies the names from PrinterManager into {registeredDevices: [names]}.
        JSONArray registeredDevices =  new JSONArray();

        for(String printerName : PrinterManager.getInstance().getPrintersName()){
            registeredDevices.add(printerName);
        }

        JSONObject responseJson = new JSONObject();
        responseJson.put("registeredDevices",registeredDevices);

        callback.invoke(responseJson);
    }

    /**
     * 获取已连接的设备
     */
    @JSMethod
    public void getConnectedDevice(final JSCallback callback) {
        // Replies {address, name} for the device PrinterManager reports as connected, or an empty
        // object when there is none, so callers should test for the address key.
        BluetoothDevice bluetoothDevice = PrinterManager.getInstance().getConnectedDevice();
        JSONObject responseJson = new JSONObject();
        if(bluetoothDevice != null){
            responseJson.put("address" , bluetoothDevice.getAddress());
            responseJson.put("name" , bluetoothDevice.getName());
        }
        callback.invoke(responseJson);
    }

}
