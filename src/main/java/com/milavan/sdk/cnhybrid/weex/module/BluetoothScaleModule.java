/*
 * Exposes an electronic scale to Weex JavaScript: checking and turning on Bluetooth, listing
 * bonded and newly scanned devices, connecting, and streaming weight readings. Discovery goes
 * through BluetoothManager, but the scale link itself is the Bluetooth_Scale singleton, which
 * posts connection and weight messages to a single Handler. connectDevice and monitorWeight each
 * install their own Handler, so the one set last decides which callback receives messages. Weights
 * therefore reach JS only after monitorWeight has replaced the connection Handler.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.normal.BluetoothManager;
import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.hunter.util.CollectionUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Set;

public class BluetoothScaleModule extends WXModule {

    /**
     * 判断蓝牙是否开启
     */
    @JSMethod
    public void isBluetoothEnabled(final JSCallback callback) {
        // Replies {success: isEnabled}; when callback is null nothing is sent.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (callback != null) {
            JSONObject responseObj = new JSONObject();
            responseObj.put("success", bluetoothAdapter.isEnabled());
            callback.invoke(responseObj);
        }
    }

    /**
     * 开启蓝牙设备
     */
    @JSMethod
    public void openBluetooth() {
        // Bluetooth is asked to turn on only when the instance context is an Activity; otherwise
        // this does nothing.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                BluetoothManager.getInstance().open(activity);
            }
        }
    }

    /**
     * 获取已经配对的蓝牙设备
     * @param callback 获取完成后，提供的回调能力
     */
    @JSMethod
    public void getBondedDevices(final JSCallback callback) {
        // Same payload as the printer module's list but without the type field: {success: true,
        // deviceArray: [{name, address}]}, with success true even when nothing is bonded.
        openBluetooth();
        Set<BluetoothDevice> bluetoothDevices = BluetoothManager.getInstance().getBondedDevices();
        JSONObject responseObj = new JSONObject();
        JSONArray deviceArray = new JSONArray();
        if (!CollectionUtils.isEmpty(bluetoothDevices)) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                JSONObject itemDevice = new JSONObject();
                itemDevice.put("name", bluetoothDevice.getName());
                itemDevice.put("address", bluetoothDevice.getAddress());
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
        openBluetooth();
        // Each found device is sent as {success: true, newDevice: {name, address}}, and the end of
        // the scan as {endScanDevice: true}, on the same kept-alive callback.
        BluetoothManager.getInstance().startScan(new ScanListener() {
            @Override
            public void onScan(BluetoothDevice bluetoothDevice) {
                JSONObject itemDevice = new JSONObject();
                itemDevice.put("name", bluetoothDevice.getName());
                itemDevice.put("address", bluetoothDevice.getAddress());

                JSONObject responseJson = new JSONObject();
                responseJson.put("success",true);
                responseJson.put("newDevice",itemDevice);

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
     * 进行蓝牙的断开连接
     */
    @JSMethod
    public void disconnect() {
        // Cancels the connection thread, which also clears that thread's Handler, so the closing
        // socket sends no failure message to JS.
        Bluetooth_Scale.getInstance().stop();
    }

    /**
     * 停止监听重量
     */
    @JSMethod
    public void stopMonitorWeight() {
        // Clearing the Handler stops weight delivery but leaves the connection and its reading
        // thread running.
        Bluetooth_Scale.getInstance().setHandler(null);
    }

    /**
     * 监听电子秤的重量数据
     */
    @JSMethod
    public void monitorWeight(final JSCallback callback) {
        // This Handler replaces any connection Handler set by connectDevice, so connection status
        // messages are ignored from here on. Only MSG_WEIGHT is forwarded, as {weight: string},
        // and the callback is kept alive so it receives every reading.
        Bluetooth_Scale.getInstance().setHandler(new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                JSONObject responseJSON = new JSONObject();
                switch (msg.what) {
                    case Bluetooth_Scale.MSG_WEIGHT:
                        Bundle bundle = msg.getData();
                        if (null != bundle) {
                            responseJSON.put("weight" , bundle.getString("weight"));
                            callback.invokeAndKeepAlive(responseJSON);
                        }
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * 连接设备
     */
    @JSMethod
    public void connectDevice(String deviceInfo, final JSCallback callback) {

        JSONObject deviceInfoObj = JSON.parseObject(deviceInfo);

        if(deviceInfoObj != null){
            String deviceAddress = deviceInfoObj.getString("address");
            if(!TextUtils.isEmpty(deviceAddress)){
                BluetoothManager.getInstance().stopScan();
                BluetoothDevice bluetoothDevice = BluetoothManager.getInstance().getBluetoothDevice(deviceAddress);
                if(bluetoothDevice != null){
                    BluetoothDevice connectedDevice = Bluetooth_Scale.getInstance().getConnectDevice();
                    // Addresses are compared without regard to case. If the scale is already live
                    // on this address, success is replied at once and no new connection is
                    // started.
                    if (connectedDevice != null && deviceAddress.equalsIgnoreCase(connectedDevice.getAddress())) {
                        JSONObject responseJSON = new JSONObject();
                        responseJSON.put("isConnectSuccess" , true);
                        responseJSON.put("failTip" , "蓝牙连接成功");
                        callback.invoke(responseJSON);
                        return;
                    }
                    // The Handler is installed before connect because connect hands the current
                    // Handler to the new thread; otherwise an early result could go to the
                    // previous Handler.
                    Bluetooth_Scale.getInstance().setHandler(new Handler(){
                        @Override
                        public void dispatchMessage(Message msg) {
                            JSONObject responseJSON = new JSONObject();
                            switch (msg.what) {
                                case Bluetooth_Scale.MSG_CONNECTION_OK:
                                    responseJSON.put("isConnectSuccess" , true);
                                    responseJSON.put("failTip" , "蓝牙连接成功");
                                    callback.invoke(responseJSON);
                                    break;
                                case Bluetooth_Scale.MSG_CONNECTION_FAILED:
                                    responseJSON.put("isConnectSuccess" , false);
                                    responseJSON.put("failTip" , "蓝牙连接失败");
                                    callback.invoke(responseJSON);
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
                    // The connection runs on a background thread, and its outcome arrives later
                    // through the Handler above as MSG_CONNECTION_OK or MSG_CONNECTION_FAILED.
                    Bluetooth_Scale.getInstance().connect(bluetoothDevice);
                }
            }
        }
    }

    /**
     * 获取已连接的设备
     */
    @JSMethod
    public void getConnectedDevice(final JSCallback callback) {

        // Returns {address, name} only while the scale socket and both streams are live; otherwise
        // it returns an empty object.
        BluetoothDevice bluetoothDevice = Bluetooth_Scale.getInstance().getConnectDevice();
        JSONObject responseJson = new JSONObject();
        if(bluetoothDevice != null){
            responseJson.put("address" , bluetoothDevice.getAddress());
            responseJson.put("name" , bluetoothDevice.getName());
        }

        callback.invoke(responseJson);
    }

}
