/*
 * Weex module that lets page scripts find nearby Bluetooth devices, connect to one for BluFi
 * provisioning, send it Wi-Fi credentials and read the phone's own Wi-Fi scan and connection
 * state. Both scan methods first report matching devices already connected through BleManager,
 * then send each newly found matching device through a kept-alive callback. connectDevice creates
 * the static BlufiClient that configDeviceWifi and checkWifiConnected later reuse, so those must
 * be called after it. onActivityDestroy, which both scan methods also call at their start, closes
 * that client and clears it. Results go back as CNWXResponse objects turned into maps by
 * WeexManager, with codes -1 (adapter unavailable), -2 (no activity), -3 (API below 18) and -100
 * (Wi-Fi off).
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CNDeviceManager extends WXModule {

    /**
     * Static, so every instance of this module shares it; set by connectDevice, used by
     * configDeviceWifi, checkWifiConnected and the GATT callbacks, and set to null by
     * onActivityDestroy.
     */
    private static BlufiClient mBlufiClient;

    /**
     * Tick counter for the newest getWifis polling timer; each tick adds 3 and polling stops once
     * it reaches 15. It belongs to one module instance and is reset to 0 on every getWifis call.
     */
    int count = 0;

    /**
     * Reports Bluetooth devices whose name contains one of the strings in object's keyW array.
     * Already connected devices go first as one batch, then each device the scan finds goes in its
     * own callback. An absent or empty keyW list matches nothing here, so only the adapter error
     * can reach the callback. Unlike startScanBleDevices, it asks BleManager to open the adapter
     * rather than only checking that it is enabled.
     */
    @JSMethod
    public void getCloudDevice(JSONObject object, final JSCallback callback) {
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        // Closes any earlier BluFi connection and stops a running scan before this request; it
        // also clears mBlufiClient, so a later configDeviceWifi needs a fresh connectDevice.
        onActivityDestroy();
        // With no context there is no activity to scan from, so the answer is a failure with code
        // -2, and invoke ends the callback.
        if (activity == null) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.code = "-2";
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
            return;
        }
        final List<String> keyWs = new ArrayList<String>();
        if (object != null && object.containsKey("keyW")) {
            JSONArray names = object.getJSONArray("keyW");
            for (int i = 0; i < names.size(); i++) {
                // Each entry is cast to String, so a non-string element throws ClassCastException,
                // which this method does not catch.
                keyWs.add((String) names.get(i));
            }
        }
        List<BluetoothDevice> cloudDevices = BleManager.getInstance().getConnectedDevices();
        if (cloudDevices != null && cloudDevices.size() > 0) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = true;
            JSONArray devices = new JSONArray();
            for (BluetoothDevice device : cloudDevices) {
                String name = device.getName();
                if (!isMatch(name, keyWs)) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("name", name);
                json.put("connected", true);
                json.put("address", device.getAddress());
                devices.add(json);
            }
            // The batch is sent only when at least one connected device matched;
            // invokeAndKeepAlive keeps the callback open for the scan results that follow.
            if (devices.size() > 0) {
                cnwxResponse.data = devices;
                if (callback != null) {
                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                }
            }
        }
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        boolean success = BleManager.getInstance().openBluetoothAdapter(activity);
        if (success) {
            // Each found device is sent as a one-element array. connected is true only when its
            // address equals that of a device in BleManager's connected list at that moment. No
            // record of devices already reported is kept, so repeat hits are passed on as they
            // arrive.
            BleManager.getInstance().onBluetoothDeviceFound(new BleScanListener() {
                @Override
                public void onLeScan(BluetoothDevice device) {
                    String name = device.getName();
                    if (!isMatch(name, keyWs)) {
                        return;
                    }
                    CNWXResponse cnwxResponse = new CNWXResponse();
                    cnwxResponse.success = true;
                    JSONObject json = new JSONObject();
                    json.put("name", name);
                    List<BluetoothDevice> devices = BleManager.getInstance().getConnectedDevices();
                    boolean connected = false;
                    String address = device.getAddress();
                    if (devices != null && address != null) {
                        for (BluetoothDevice connectedDevice : devices) {
                            if (address.equals(connectedDevice.getAddress())) {
                                connected = true;
                            }
                        }
                    }

                    json.put("connected", connected);
                    json.put("address", address);
                    JSONArray foundDevices = new JSONArray();
                    foundDevices.add(json);
                    cnwxResponse.data = foundDevices;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                    }
                }
            });

            BleManager.getInstance().startBluetoothDevicesDiscovery();
        } else {
            // Adapter could not be opened: failure with code -1, and invoke ends the callback so
            // no scan results follow.
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.code = "-1";
            cnwxResponse.error = "打开蓝牙适配失败";
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
        }
    }

    /**
     * Same two-stage report as getCloudDevice, with three differences. An absent or empty keyW
     * list matches every device. Each entry is built by convertBluetoothDevice2Json with bond
     * state and class fields. The adapter is only checked with isEnable. Any exception on the way,
     * including from the keyW cast, is logged and answered with a failure that carries no code.
     */
    @JSMethod
    public void startScanBleDevices(JSONObject object, final JSCallback callback) {
        try {
            final Activity activity = (Activity) mWXSDKInstance.getContext();
            onActivityDestroy();
            if (activity == null) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = false;
                cnwxResponse.code = "-2";
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                }
                return;
            }
            final List<String> keyWs = new ArrayList<String>();
            if (object != null && object.containsKey("keyW")) {
                JSONArray names = object.getJSONArray("keyW");
                for (int i = 0; i < names.size(); i++) {
                    keyWs.add((String) names.get(i));
                }
            }
            //拿之前连接的蓝牙设备
            List<BluetoothDevice> cloudDevices = BleManager.getInstance().getConnectedDevices();
            if (cloudDevices != null && cloudDevices.size() > 0) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = true;
                JSONArray devices = new JSONArray();
                for (BluetoothDevice device : cloudDevices) {
                    String name = device.getName();
                    // Example: keyW ["Box"] keeps a device named "CN-Box-01", while keyW [] keeps
                    // every connected device, including one whose name is null.
                    if (keyWs.isEmpty() || isMatch(name, keyWs)) {
                        JSONObject json = convertBluetoothDevice2Json(device);
                        // Devices whose details cannot be read come back as null and are left out
                        // of the batch.
                        if (json != null) {
                            json.put("connected", true);
                            devices.add(json);
                        }
                    }
                }
                if (devices.size() > 0) {
                    cnwxResponse.data = devices;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                    }
                }
            }
            BleManager.getInstance().stopBluetoothDevicesDiscovery();
            boolean success = BleManager.getInstance().isEnable(activity);
            if (success) {
                BleManager.getInstance().onBluetoothDeviceFound(new BleScanListener() {
                    @Override
                    public void onLeScan(BluetoothDevice device) {
                        String name = device.getName();
                        // An empty keyW list skips the name filter, so every discovered device is
                        // reported.
                        if (!keyWs.isEmpty()) {
                            if (!isMatch(name, keyWs)) {
                                return;
                            }
                        }
                        JSONObject json = convertBluetoothDevice2Json(device);
                        if (json != null) {
                            CNWXResponse cnwxResponse = new CNWXResponse();
                            cnwxResponse.success = true;
                            List<BluetoothDevice> devices = BleManager.getInstance().getConnectedDevices();
                            boolean connected = false;
                            String address = device.getAddress();
                            if (devices != null && address != null) {
                                for (BluetoothDevice connectedDevice : devices) {
                                    if (address.equals(connectedDevice.getAddress())) {
                                        connected = true;
                                    }
                                }
                            }
                            json.put("connected", connected);
                            JSONArray foundDevices = new JSONArray();
                            foundDevices.add(json);
                            cnwxResponse.data = foundDevices;
                            if (callback != null) {
                                callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                            }
                        }
                    }
                });

                BleManager.getInstance().startBluetoothDevicesDiscovery();
            } else {
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = false;
                cnwxResponse.code = "-1";
                cnwxResponse.error = "打开蓝牙适配失败";
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                }
            }

        } catch (Exception e) {
            CNLog.e(e);
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
        }
    }

    @JSMethod
    public void stopScanBleDevices() {
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
    }

    /**
     * Case-sensitive substring test that is true when name contains any keyword, e.g. "CN-Box-01"
     * against ["Lamp", "Box"]. A null name or an empty list gives false, and an empty-string
     * keyword matches every non-null name.
     */
    private boolean isMatch(String name, List<String> keyWs) {
        if (name == null) {
            return false;
        }
        for (String keyW : keyWs) {
            if (name.indexOf(keyW) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null device or when any getter throws, and callers then skip the device.
     * type is added only on API 18 and later. deviceType is the major class of the device's
     * BluetoothClass; if getBluetoothClass returns null, the call on it throws and the result is
     * also null.
     */
    private JSONObject convertBluetoothDevice2Json(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("name", device.getName());
            ret.put("address", device.getAddress());
            ret.put("bondState", device.getBondState());
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                ret.put("type", device.getType());
            }
            ret.put("deviceType", device.getBluetoothClass().getMajorDeviceClass());
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stops discovery, builds a new BlufiClient for the device at address and connects it,
     * reporting state changes through a kept-alive callback. The connected message is sent after
     * the MTU request, and mtu_success tells whether that request was started. A disconnect or any
     * failing status ends the callback with connected false. Below API 18 nothing is connected and
     * code -3 is returned.
     */
    @JSMethod
    public void connectDevice(String address, final JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        if (activity == null) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.code = "-2";
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
            return;
        }
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice remoteDevice = defaultAdapter.getRemoteDevice(address);
        mBlufiClient = new BlufiClient(activity.getApplicationContext(), remoteDevice);
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            // This anonymous subclass overrides GattCallback.onConnectionStateChange without
            // calling it, so only the handling below runs for state changes. onMtuChanged,
            // onServicesDiscovered and onCharacteristicWrite still come from GattCallback.
            mBlufiClient.setGattCallback(new GattCallback() {
                @Override
                public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        CNWXResponse cnwxResponse = new CNWXResponse();
                        JSONObject json = new JSONObject();
                        switch (newState) {
                            case BluetoothProfile.STATE_CONNECTED:
                                try {
                                    // wait before requesting a larger MTU
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                boolean success = false;
                                if (Build.VERSION.SDK_INT >= 21) {
                                    // requestMtu only starts the request and returns whether it
                                    // was started; the outcome arrives later in
                                    // GattCallback.onMtuChanged. Below API 21 success stays false,
                                    // so posts are limited to 20 bytes.
                                    success = gatt.requestMtu(128);
                                }
                                if (!success) {
                                    mBlufiClient.setPostPackageLengthLimit(20);
                                }
                                cnwxResponse.success = true;
                                json.put("connected", true);
                                json.put("mtu_success", success);
                                cnwxResponse.data = json;
                                if (callback != null) {
                                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                                }
                                break;
                            case BluetoothProfile.STATE_DISCONNECTED:
                                // The GATT is closed, and invoke rather than invokeAndKeepAlive
                                // releases the script callback after this last message.
                                gatt.close();
                                cnwxResponse.success = true;
                                json.put("connected", false);
                                cnwxResponse.data = json;
                                if (callback != null) {
                                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A failing status is answered as a normal response with connected false
                        // rather than an error, then the GATT is closed.
                        CNWXResponse cnwxResponse = new CNWXResponse();
                        cnwxResponse.success = true;
                        JSONObject json = new JSONObject();
                        json.put("connected", false);
                        cnwxResponse.data = json;
                        if (callback != null) {
                            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                        }
                        gatt.close();
                    }

                }

            });
            mBlufiClient.connect();
        } else {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.code = "-3";
            cnwxResponse.error = "系统版本低于4.3";
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
        }
    }

    /**
     * Base GATT handling for the BlufiClient. It closes the GATT on a disconnect or a failed state
     * change, drops to 20-byte posts when the MTU change fails, and disconnects when service
     * discovery or a characteristic write fails.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            String address = device.getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        gatt.close();
                        break;
                    default:
                        break;
                }
            } else {
                gatt.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // 20 bytes fits the default BLE ATT MTU of 23 minus its 3-byte header.
                mBlufiClient.setPostPackageLengthLimit(20);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }

        }
    }

    /**
     * Generation number of getWifis calls, shared across module instances; a polling timer keeps
     * running only while its own number is still the latest.
     */
    static int GETWIFICOUNT = 0;

    @JSMethod(uiThread = false)
    public boolean startWifiScan() {
        WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        if (wifiEnabled) {
            return wifiManager.startScan();
        } else {
            return false;
        }
    }

    @JSMethod(uiThread = false)
    public String getWifiScanResults() {
        try {
            WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getScanResults(
                    wifiManager);
            JSONArray jsonArray = new JSONArray();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    JSONObject jsonObject = convertWifiScanResult2Json(scanResult);
                    if (jsonObject != null) {
                        jsonArray.add(jsonObject);
                    }
                }
            }
            return jsonArray.toJSONString();
        } catch (Throwable e) {
            // Any throwable, checked or not, reaches the Weex bridge as it is, not wrapped.
            throw rethrow(e);
        }
    }

    /**
     * The four fields added on API 23 are set only on that level or later; a throwing getter
     * yields null and the caller skips the result.
     */
    private JSONObject convertWifiScanResult2Json(ScanResult wifiResult) {
        if (wifiResult == null) {
            return null;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("ssid", wifiResult.SSID);
            ret.put("BSSID", wifiResult.BSSID);
            ret.put("level", wifiResult.level);
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                ret.put("venueName", wifiResult.venueName);
                ret.put("operatorFriendlyName", wifiResult.operatorFriendlyName);
                ret.put("centerFreq1", wifiResult.centerFreq1);
                ret.put("centerFreq0", wifiResult.centerFreq0);
            }
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @JSMethod(uiThread = true)
    public void getWifis(final JSCallback callback) {
        // Taking a new generation number makes any older polling timer cancel itself on its next
        // tick; count is reset for the new timer.
        final int currentIndex = ++GETWIFICOUNT;
        count = 0;
        final WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        if (!wifiEnabled) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.code = "-100";
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
            return;
        }
        wifiManager.startScan();
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Ticks run at 0, 3, 6, 9 and 12 s and raise count to 3, 6, 9, 12 and 15,
                    // sending a list each time. The tick at 15 s finds count at 15 and cancels, so
                    // one call sends five lists. A tick that runs after a newer getWifis call
                    // cancels without sending.
                    if (GETWIFICOUNT == currentIndex) {
                        if (count < 15) {
                            count += 3;
                        } else {
                            timer.cancel();
                            return;
                        }
                    } else {
                        timer.cancel();
                        return;
                    }
                    List<ScanResult> scanResults = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getScanResults(
                            wifiManager);
                    JSONArray jsonArray = new JSONArray();
                    if (scanResults != null) {
                        for (ScanResult scanResult : scanResults) {
                            JSONObject jsonObject = new JSONObject();
                            String ssid = scanResult.SSID;
                            // Results with an empty SSID are left out before the quote check
                            // below.
                            if (TextUtils.isEmpty(ssid)) {
                                continue;
                            }
                            // Strips one pair of surrounding double quotes, so "Home" in quotes
                            // becomes Home. A lone quote character has length 1 and is kept. Two
                            // quotes alone become empty and are dropped by the next check.
                            if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() >= 2) {
                                ssid = ssid.substring(1, ssid.length() - 1);
                            }
                            if (TextUtils.isEmpty(ssid)) {
                                continue;
                            }
                            jsonObject.put("ssid", ssid);
                            jsonArray.add(jsonObject);
                        }
                    }
                    CNWXResponse cnwxResponse = new CNWXResponse();
                    cnwxResponse.success = true;
                    cnwxResponse.data = jsonArray;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                    }
                } catch (Throwable e) {
                    // A throwable here leaves run on the Timer thread, and java.util.Timer then
                    // stops running its tasks.
                    throw rethrow(e);
                }
            }
        };
        timer.schedule(timerTask, 0, 3000);
    }

    @JSMethod(uiThread = false)
    public void getCurrentWifi(JSCallback callback) {
        try {
            WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            if (!wifiEnabled) {
                // Checked a second time, and the -100 response goes out only if Wi-Fi is still
                // off. The method returns either way without reading connection info, so if this
                // check reports Wi-Fi on, the callback gets no response.
                wifiEnabled = wifiManager.isWifiEnabled();
                if (!wifiEnabled) {
                    CNWXResponse cnwxResponse = new CNWXResponse();
                    cnwxResponse.success = false;
                    cnwxResponse.code = "-100";
                    if (callback != null) {
                        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                    }
                }
                return;
            }
            WifiInfo connectionInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(
                    wifiManager);
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = connectionInfo != null ? true : false;
            JSONObject jsonObject = new JSONObject();
            if (connectionInfo != null) {
                String ssid = connectionInfo.getSSID();
                // Strips one pair of surrounding quotes, as getWifis does.
                if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() >= 2) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                jsonObject.put("ssid", ssid);
                jsonObject.put("rssi", connectionInfo.getRssi());
            }
            cnwxResponse.data = jsonObject;
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @JSMethod(uiThread = false)
    public void configDeviceWifi(JSONObject json, final JSCallback callback) {
        String ssid = json.getString("ssid");
        String pwd = json.getString("password");
        json.getString("address");
        final BlufiConfigureParams params = new BlufiConfigureParams();
        params.setOpMode(1);
        params.setStaPassword(pwd);
        // getBytes() with no charset uses the platform default encoding, which on Android is
        // UTF-8.
        params.setStaSSIDBytes(ssid.getBytes());
        // Both overrides call super first; the check of the prepared GATT is handed to this
        // module's onGattPrepared.
        mBlufiClient.setBlufiCallback(new BlufiCallback() {
            @Override
            public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                       BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
                super.onGattPrepared(client, gatt, service, writeChar, notifyChar);
                CNDeviceManager.this.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            }

            @Override
            public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
                super.onDeviceStatusResponse(client, status, response);
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = response.isStaConnectWifi();
                if (callback != null) {
                    // invoke rather than invokeAndKeepAlive, so the script gets this single answer
                    // and the callback is released.
                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                }
            }
        });
        mBlufiClient.configure(params);
    }

    @JSMethod(uiThread = false)
    public void checkWifiConnected(final JSCallback callback) {
        mBlufiClient.setBlufiCallback(new BlufiCallback() {
            @Override
            public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                       BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
                super.onGattPrepared(client, gatt, service, writeChar, notifyChar);
                CNDeviceManager.this.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            }

            @Override
            public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
                super.onDeviceStatusResponse(client, status, response);
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = response.isStaConnectWifi();
                JSONObject jsonObject = new JSONObject();
                if (cnwxResponse.success) {
                    jsonObject.put("ssid", response.getStaSSID());
                }
                cnwxResponse.data = jsonObject;
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                }
            }
        });
        mBlufiClient.requestDeviceStatus();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        try {
            if (mBlufiClient != null) {
                mBlufiClient.requestCloseConnection();
            }

            BleManager.getInstance().stopBluetoothDevicesDiscovery();
            mBlufiClient = null;
        } catch (Exception e) {
        }
    }

    /**
     * Checks the BluFi service and its write and notify characteristics once the GATT is ready; if
     * any is null, the GATT is disconnected and nothing else happens. Otherwise it requests a
     * 128-byte MTU and limits posts to 20 bytes when the request cannot be started. The outcome
     * arrives in GattCallback.onMtuChanged.
     */
    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
        if (service == null) {
            gatt.disconnect();
            return;
        }

        if (writeChar == null) {
            gatt.disconnect();
            return;
        }

        if (notifyChar == null) {
            gatt.disconnect();
            return;
        }

        int requestMtu = 128;
        boolean requestMtuResult = gatt.requestMtu(requestMtu);
        if (!requestMtuResult) {
            client.setPostPackageLengthLimit(20);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(e) so the compiler sees the path end; T is inferred as
        // RuntimeException and the cast is erased, so the given throwable itself is thrown.
        throw (T) thrown;
    }
}
