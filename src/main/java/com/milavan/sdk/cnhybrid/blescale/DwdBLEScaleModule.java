/*
 * Weex module that exposes the scale features to JavaScript. Each @JSMethod delegates to the
 * DwdBLEScaleManager singleton and replies through a JSCallback with a fastjson object. Methods
 * that need an Activity do nothing, and never call back, when the Weex instance context is not
 * one. Discovery results arrive repeatedly on one kept-alive callback, while connecting and
 * querying answer once. Destroying the host activity stops discovery and drops the active parser.
 */
package com.milavan.sdk.cnhybrid.blescale;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.hunter.util.CollectionUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Set;

public class DwdBLEScaleModule extends WXModule {

    @JSMethod
    public void isBluetoothEnabled(JSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            // Reply is {"success": true|false}, and the value is the adapter's enabled state, not
            // whether the call worked.
            result.put("success", DwdBLEScaleManager.instance().isBluetoothEnabled());
            callback.invoke(result);
        }
    }

    @JSMethod
    public void openBluetooth() {
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                DwdBLEScaleManager.instance().openBluetooth(activity);
            }
        }
    }

    @JSMethod
    public void getBondedDevices(JSCallback callback) {
        openBluetooth();
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            Set<BluetoothDevice> devices = DwdBLEScaleManager.instance().getBondedDevices(activity);
            // Reply is {"success": true, "deviceArray": [{"name", "address"}, ...]}. An empty or
            // null bonded set still reports success, with an empty array.
            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();
            if (!CollectionUtils.isEmpty(devices)) {
                for (BluetoothDevice device : devices) {
                    JSONObject dev = new JSONObject();
                    dev.put("name", device.getName());
                    dev.put("address", device.getAddress());
                    array.add(dev);
                }
            }
            result.put("success", true);
            result.put("deviceArray", array);
            callback.invoke(result);
        }
    }

    @JSMethod
    public void startScan(JSCallback callback) {
        openBluetooth();
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // invokeAndKeepAlive lets the same callback fire once per discovered device and a
            // final time with {"endScanDevice": true} when discovery finishes.
            DwdBLEScaleManager.instance().startScan(activity, new ScanListener() {
                @Override
                public void onScan(BluetoothDevice bluetoothDevice) {
                    JSONObject dev = new JSONObject();
                    dev.put("name", bluetoothDevice.getName());
                    dev.put("address", bluetoothDevice.getAddress());

                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("newDevice", dev);
                    callback.invokeAndKeepAlive(result);
                }

                @Override
                public void onScanFinish() {
                    JSONObject result = new JSONObject();
                    result.put("endScanDevice", true);
                    callback.invokeAndKeepAlive(result);
                }
            });
        }
    }

    @JSMethod
    public void stopScan() {
        DwdBLEScaleManager.instance().stopScan();
    }

    @JSMethod
    public void disconnect() {
        DwdBLEScaleManager.instance().disConnect();
    }

    @JSMethod
    public void connectDevice(String deviceStr, JSCallback callback) {
        // deviceStr is JSON text with "name" and "address" keys, in the shape the discovery
        // replies produce.
        JSONObject json = JSON.parseObject(deviceStr);
        if (json != null) {
            String address = json.getString("address");
            String name = json.getString("name");
            // If either field is missing or empty, nothing happens and the callback is never
            // invoked. Otherwise success is sent as soon as the parser has started scanning,
            // before any weight arrives. Weights come later through the global "getWeight" event.
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
                DwdBLEScaleManager.instance().connectDevice(mWXSDKInstance.getContext(), name, address);
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    callback.invoke(result);
                }
            }
        }
    }

    @JSMethod
    public void getConnectedDevice(JSCallback callback){
        // With no active parser the reply is an empty object, so callers should test for the
        // address key because no success flag is sent.
        JSONObject result = new JSONObject();
        AbsBleScale abss = DwdBLEScaleManager.instance().getBleScale();
        if(abss != null){
            result.put("address",abss.getConnectedDeviceAddr());
            result.put("name",abss.getConnectedDeviceName());
        }
        callback.invoke(result);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Stopping discovery and dropping the parser here keeps scans from outliving the page's
        // activity.
        DwdBLEScaleManager.instance().stopScan();
        DwdBLEScaleManager.instance().disConnect();
    }
}
