/*
 * Weex module that lets JavaScript list paired Bluetooth devices, scan for devices, connect to or
 * disconnect from a printer, and register printer drivers. Listing and scanning go through
 * BluetoothHelper, whose listeners turn each result into JSON for the JS callback. Connect and
 * disconnect are queued on the print pool of BluetoothPrinterManager. That singleton holds the
 * selected printer factory and the connected-device record. connectDevice reads that record to
 * skip reconnecting to the same address, and it writes the record again after a successful
 * connection.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.BluetoothHelper;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.milavan.sdk.cnbluetoothprinter.ScanDeviceHelper;
import com.hprt.HprtFactory;
import com.jiqiang.JqPrinterFactory;
import com.qirui.QRPrinterFactory;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zicox.ZicoxPrinterFactory;

import java.util.Set;

public class BluetoothModule extends WXModule {
    /**
     * Replies once with {success: true, deviceArray: [{name, address}]}, or with {success: false}
     * if Bluetooth is rejected. A null or empty device set still gives success with an empty
     * array. Both listeners are set before getBondedDevices() runs, so results passed through them
     * reach the callback.
     */
    @JSMethod
    public void getBondedDevices(final JSCallback jsCallback) {
            BluetoothHelper bluetoothHelper = BluetoothHelper.newInstance((Activity) mWXSDKInstance.getContext());
            bluetoothHelper.setDeviceChangeListener(new BluetoothHelper.DeviceChangeListener() {
                @Override
                public void onDeviceChange(Set<BluetoothDevice> pairedDevices) {
                    JSONObject data = new JSONObject();
                    JSONArray array = new JSONArray();
                    if (null != pairedDevices) {
                        if (pairedDevices.size() > 0) {
                            // 循环遍历
                            for (BluetoothDevice device : pairedDevices) {
                                // 添加名称和地址
                                JSONObject obj = new JSONObject();
                                obj.put("name",device.getName());
                                obj.put("address",device.getAddress());
                                array.add(obj);
                            }
                        }
                    }

                    data.put("success",true);
                    data.put("deviceArray",array);
                    jsCallback.invoke(data);
                }
            });

            bluetoothHelper.setBluetoothRejectListener(new BluetoothHelper.BluetoothRejectListener() {
                @Override
                public void onBluetoothReject() {
                    JSONObject json = new JSONObject();
                    json.put("success",false);
                    jsCallback.invoke(json);
                }
            });
            bluetoothHelper.getBondedDevices();
    }


    @JSMethod
    public void startScan(final JSCallback jsCallback) {
        BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance((Activity) mWXSDKInstance.getContext());
        bluetoothHelper.setDeviceAddedListener(new BluetoothHelper.DeviceAddedListener() {
            @Override
            public void onDeviceAdded(BluetoothDevice device) {
                // Devices whose name starts with either prefix are reported only if their major
                // class is IMAGING. All other devices are reported unfiltered.
                if(device.getName().startsWith("QR-386") || device.getName().startsWith("ZTO588")){
                    if(device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING){
                        return;
                    }
                }
                JSONObject object = new JSONObject();
                object.put("success",true);
                object.put("newDevice",device);
                // invokeAndKeepAlive keeps the callback usable, so every device found and the
                // final end-of-scan message go through the same JS callback.
                jsCallback.invokeAndKeepAlive(object);
            }
        });
        bluetoothHelper.setDiscoveryFinishedListener(new ScanDeviceHelper.DiscoveryFinishedListener() {
            @Override
            public void onDiscoveryFinished() {
                JSONObject object = new JSONObject();
                // The end marker has no "success" key, so JS must check "endScanDevice" to tell it
                // apart from a device message.
                object.put("endScanDevice",true);
                jsCallback.invokeAndKeepAlive(object);
            }
        });
        bluetoothHelper.scanDevice();
    }

    @JSMethod
    public void stopScan(){
        BluetoothHelper bluetoothHelper =BluetoothHelper.getInstance((Activity) mWXSDKInstance.getContext());
        bluetoothHelper.stopScan();
    }

    @JSMethod
    public void disconnect(){
        // Runs on the print pool and not on the calling JS thread.
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                realDisconnect();
            }
        });
    }

    /**
     * Asks the selected factory for a central manager, disconnects it, and clears the manager's
     * connected state. It does nothing when no factory is selected or none is returned.
     * realConnectDevice calls it directly because it already runs on the pool.
     */
    private void realDisconnect(){
        AbstractPrinterFactory printerFactory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
        if (printerFactory != null) {
            CNCBluetoothCentralManagerProtocol bluetoothCentralManager = printerFactory.createBluetoothCentralManager();
            if (bluetoothCentralManager != null) {
                bluetoothCentralManager.disconnect();
                BluetoothPrinterManager.getInstance().setDisconnected();
            }
        }
    }

    @JSMethod
    public void connectDevice(final String jsobject, final JSCallback jsCallback){
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                realConnectDevice(jsobject,jsCallback);
            }
        });
    }


    /**
     * Expects JSON with "address" and "modelName". It stops any scan first. If the stored
     * connected address matches the requested one, it reports success without reconnecting; if it
     * differs, it disconnects the old device first. On success it saves the model and address, and
     * the next call compares against them. On failure it replies {isConnectSuccess: false,
     * failTip}.
     */
    private void realConnectDevice(String jsobject,final JSCallback jsCallback){
        BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance((Activity) mWXSDKInstance.getContext());
        bluetoothHelper.stopScan();

        final JSONObject jsonObject = JSON.parseObject(jsobject);
        JSONObject connectedDevice = BluetoothPrinterManager.getInstance().getConnectedDevice();
        String validAddress = connectedDevice.getString("address");
        if(!TextUtils.isEmpty(validAddress)){
            if(jsonObject.getString("address").equals(validAddress)) {
                JSONObject object = new JSONObject();
                object.put("isConnectSuccess",true);
                jsCallback.invoke(object);
                return;
            }else{
                realDisconnect();
            }
        }

        // The factory is chosen by the request's modelName before connecting, so the later
        // disconnect and print calls use this factory.
        BluetoothPrinterManager.getInstance().selectPrinterFactory(jsonObject.getString("modelName"));
        BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager()
                .connectPrinter(jsonObject.getString("address"), new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                    @Override
                    public void onConnectSuccess() {
                        final JSONObject object = new JSONObject();
                        object.put("isConnectSuccess",true);
                        BluetoothPrinterManager.getInstance().setConnected(jsonObject.getString("modelName"),jsonObject.getString("address"));
                        jsCallback.invoke(object);
                    }

                    @Override
                    public void onConnectFail(String message) {
                        JSONObject object = new JSONObject();
                        object.put("isConnectSuccess",false);
                        object.put("failTip",message);
                        jsCallback.invoke(object);
                    }
                });
    }


    @JSMethod
    public void getRegisteredDevices(JSCallback jsCallback) {
        JSONArray jsonArray = new JSONArray();
        for (String deviceName : BluetoothPrinterManager.getInstance().getRegisterDevices()) {
            jsonArray.add(deviceName);
        }
        JSONObject data = new JSONObject();
        data.put("registeredDevices",jsonArray);
        jsCallback.invoke(data);
    }

    @JSMethod
    public void registerDevices(String drivers) {
        // Registration happens only once per manager. Later calls return without changes, even
        // when they pass other drivers.
        if (BluetoothPrinterManager.getInstance().isRegistered()) {
            return;
        }
        //注册所有设备
        JSONObject jsonObject = JSON.parseObject(drivers);
        // Expects {"drivers": [{printerType, name}, ...]}. getString turns the field into JSON
        // text, which parseArray then reads.
        JSONArray parseArray = JSON.parseArray(jsonObject.getString("drivers"));
        for (int i = 0; i < parseArray.size(); i++) {
            JSONObject driverJson = parseArray.getJSONObject(i);
            int printerType = driverJson.getInteger("printerType");
            String driverName = driverJson.getString("name");
            // Types 1–4 map to their factories, and type 3 also gets the context and the driver
            // name. Any other type falls back to JqPrinterFactory but keeps its own type number.
            switch (printerType){
                case 1:
                    BluetoothPrinterManager.getInstance().registerPrinter(driverName, new JqPrinterFactory(),printerType);
                    break;
                case 2:
                    BluetoothPrinterManager.getInstance().registerPrinter(driverName, new HprtFactory(),printerType);
                    break;
                case 3:
                    BluetoothPrinterManager.getInstance().registerPrinter(driverName, new QRPrinterFactory(mWXSDKInstance.getContext(),driverName),printerType);
                    break;
                case 4:
                    BluetoothPrinterManager.getInstance().registerPrinter(driverName, new ZicoxPrinterFactory(),printerType);
                    break;
                default:
                    BluetoothPrinterManager.getInstance().registerPrinter(driverName, new JqPrinterFactory(),printerType);
                    break;
            }
        }
    }

    @JSMethod
    public void getConnectedDevice(JSCallback jsCallback) {
        // Passes the manager's stored connected-device JSON straight to JS.
        jsCallback.invoke(BluetoothPrinterManager.getInstance().getConnectedDevice());
    }
}
