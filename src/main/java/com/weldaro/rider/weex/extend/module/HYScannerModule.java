/*
 * Bridges Weex pages to an HPRT Bluetooth scanner through HPRTHelper. The calls must come in
 * order. isBluetoothOpen sets the adapter, then getDeviceList fills deviceMap with bonded devices
 * whose names start with "HPRT". connectDevice looks up an address there and starts the link, and
 * getScanData then streams scanned codes to JS. A connection counts only after the Bluetooth link
 * succeeds and setPattern confirms or switches to GATT mode; otherwise a 10-second timer fails it.
 * stopConnectDevice clears the shared connectSuccess flag and both listener fields.
 */
package com.weldaro.rider.weex.extend.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.rider.app.DwdRiderApplication;
import com.example.bluetooth.prt.HPRTHelper;
import com.example.bluetooth.prt.HidConncetUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class HYScannerModule extends DwdWXModule {
    private final static String TAG = "Hanyin";

    /**
     * Set only by isBluetoothOpen; until then getBindedDevices returns null and getDeviceList
     * reports an empty list.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Created lazily in getHprtHelper and handed to buleconnect for the link.
     */
    private HidConncetUtil hidConncetUtil;
    /**
     * Keyed by device address. connectDevice can only reach devices listed by an earlier
     * getDeviceList; entries are added or overwritten, never removed.
     */
    private HashMap<String, BluetoothDevice> deviceMap = new HashMap<>();
    /**
     * Wrap the callback of the latest connectDevice call; each new call replaces it.
     */
    private OnConnectListener listener;
    /**
     * Wraps the callback of the latest getScanData call; a later call redirects scan data to the
     * newer callback.
     */
    private OnScanListener onScanListener;

    /**
     * Becomes true only in onConnectSuccess, after setPattern sees GATT mode or switches to it.
     */
    private boolean connectSuccess = false;
    /**
     * Carries the connection timeout on the main thread; it is cleared at each new attempt and on
     * every failure.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private LinkedList<BluetoothDevice> getBindedDevices() {
        if (bluetoothAdapter == null) {
            return null;
        }
        // Returns null, not an empty list, when there is no adapter or no bonded device; callers
        // must handle both.
        LinkedList<BluetoothDevice> result = null;
        // 已绑定的设备
        Set<BluetoothDevice> bindedDevices = bluetoothAdapter
                .getBondedDevices();
        if (bindedDevices == null || bindedDevices.isEmpty()) {
            return result;
        }
        Iterator<BluetoothDevice> deviceIterator = bindedDevices.iterator();
        if (deviceIterator == null) {
            return null;
        }
        result = new LinkedList<>();
        while (deviceIterator.hasNext()) {
            BluetoothDevice device = deviceIterator.next();
            // Only devices with a non-empty name starting with "HPRT" are kept, so other bonded
            // devices never reach the page.
            if (device != null && !TextUtils.isEmpty(device.getName())
                    && device.getName().startsWith("HPRT")) {
                result.add(device);
            }
        }
        Log.d(TAG, "getBindedDevices: " + Arrays.toString(result.toArray()));
        return result;
    }

    @JSMethod
    public void isSwitchOpen(final JSCallback callback) {
        // Answers true only when the app-wide flag hySdkOpen equals 1.
        callback.invoke(DwdRiderApplication.hySdkOpen == 1);
    }

    @JSMethod
    public void isBluetoothOpen(final JSCallback callback) {

        // Refreshing the shared adapter field here is what later lets getBindedDevices list
        // devices.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            callback.invoke(bluetoothAdapter.isEnabled());
            return;
        }
        callback.invoke(false);
    }

    @JSMethod
    public void isConnected(final JSCallback callback) {
        // Reports the flag as it stands: false again after stopConnectDevice, a failure or a
        // timeout.
        callback.invoke(connectSuccess);
    }

    @JSMethod
    public void getDeviceList(final JSCallback callback) {
        LinkedList<BluetoothDevice> list = getBindedDevices();

        HashMap<String, Object> result = new HashMap<>();
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();

        if (list != null) {
            for (BluetoothDevice bluetoothDevice : list) {
                // Caching each address here is what allows connectDevice to find the device
                // afterwards.
                deviceMap.put(bluetoothDevice.getAddress(), bluetoothDevice);
                HashMap<String, Object> map = new HashMap<>();
                map.put("address", bluetoothDevice.getAddress());
                map.put("name", bluetoothDevice.getName());
                arrayList.add(map);
            }
        }
        result.put("list", arrayList);
        // The reply is always success, even with no devices, shaped as {result: "success", data:
        // {list: [{address, name}, ...]}}.
        onSuccess(result, callback);
    }

    @JSMethod
    public void getScanData(final JSCallback callback) {

        // Without a finished connection, JS gets an empty string rather than the usual result map.
        if (!connectSuccess) {
            callback.invoke("");
            return;
        }

        onScanListener = new OnScanListener() {
            @Override
            public void onResult(String data) {
                // invokeAndKeepAlive keeps the JS callback usable, so each later scan is delivered
                // to it.
                callback.invokeAndKeepAlive(data);
            }
        };
        // Registers the GATT data handler; codes are forwarded through whatever onScanListener is
        // set when they arrive.
        listen();
    }

    @JSMethod
    public void connectDevice(String address, final JSCallback callback) {

        BluetoothDevice device = deviceMap.get(address);

        // An address not cached by getDeviceList fails at once, without starting a connection.
        if (device == null) {
            onFail(callback);
            return;
        }

        listener = new OnConnectListener() {
            @Override
            public void onConnectSuccess(String deviceName) {
                // The device name is ignored; JS receives success with an empty data map.
                onSuccess(new HashMap<>(), callback);
            }

            @Override
            public void onConnectFail() {
                onFail(callback);
            }
        };

        startConnect(deviceMap.get(address));
    }

    @JSMethod
    public void stopConnectDevice(final JSCallback callback) {
        Log.d(TAG, "stopConnectDevice: ");
        // The callback answers true only when HPRTHelper reports success; no failure path reaches
        // JS.
        getHprtHelper().disconnect(new HPRTHelper.onDisconnect() {

            @Override
            public void succeed() {
                callback.invoke(true);
            }
        });
        // State is cleared at once, without waiting for the disconnect, so later scan data and
        // connect results are dropped.
        listener = null;
        onScanListener = null;
        connectSuccess = false;
    }

    /**
     * Expected values of byte 2 in the work-model reply: 1 means GATT mode, 2 means HID mode.
     */
    private static final int PATTERN_GATT = 1;
    private static final int PATTERN_HID = 2;

    public HPRTHelper getHprtHelper() {
        // The HID helper is created on first use only; HPRTHelper itself is fetched from its
        // factory on every call.
        if (hidConncetUtil == null) {
            hidConncetUtil = new HidConncetUtil(DwdRiderApplication.getInstance());
        }
        return HPRTHelper.getHPRTHelper(DwdRiderApplication.getInstance());
    }

    public Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public void setPattern() {
        // Reads the work mode. GATT counts as connected at once, HID is switched to mode 1 first,
        // and any other value or a read failure fails the attempt.
        getHprtHelper().getWorkModel(new HPRTHelper.onWorkModel() {
            @Override
            public void succeed(byte[] datas) {
                Log.d(TAG, "succeed: " + datas[2]);
//                检查当前的工作模式
                if (datas[2] == PATTERN_GATT) {
                    onConnectSuccess();
                } else if (datas[2] == PATTERN_HID) {
                    // setWorkModel(1) asks for GATT mode; a false return fails the attempt instead
                    // of waiting for the timeout.
                    boolean result = getHprtHelper().setWorkModel(1);
                    if (result == true) {
                        setGattSuccess();
                    } else {
                        onConnectFailed();
                    }
                } else {
                    onConnectFailed();
                }
            }

            @Override
            public void failure() {
                Log.d(TAG, "failure: 256");
                onConnectFailed();
            }
        });
    }

    private void setGattSuccess() {
        onConnectSuccess();
    }

    /**
     * Casts each byte straight to a char, so {0x41, 0x42} gives "AB"; a byte above 0x7F
     * sign-extends, so 0x80 becomes U+FF80.
     */
    public String byteASCIIstr(byte[] b) {
        String string = "";
        for (int i = 0; i < b.length; i++) {
            string += (char) b[i];
        }
        return string;
    }

    public void listen() {
        getHprtHelper().getGattData(new HPRTHelper.onGattdata() {
            @Override
            public void getdata(byte[] datas) {
                String code = byteASCIIstr(datas);
                Log.d(TAG, "getdata: " + code);
                // Empty reads are dropped; the others go to the current onScanListener, or nowhere
                // when it has been cleared.
                if (!TextUtils.isEmpty(code)) {
                    if (onScanListener != null) {
                        onScanListener.onResult(code);
                    }
                }
            }
        });
    }

    private interface OnConnectListener {

        void onConnectSuccess(String deviceName);

        void onConnectFail();

    }

    private interface OnScanListener {
        void onResult(String data);
    }

    private void onConnectSuccess() {
        // Setting the flag before notifying lets the pending timeout see success and do nothing.
        connectSuccess = true;
        if (listener != null) {
            listener.onConnectSuccess("success");
        }
    }

    public void onConnectFailed() {
        // Removing the timer means one attempt cannot report failure twice, once here and again
        // from the timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
        connectSuccess = false;
        if (listener != null) {
            listener.onConnectFail();
        }
    }

    private void startConnect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Resetting first makes the new timeout apply to this attempt even if an earlier one
        // succeeded.
        connectSuccess = false;
        getHprtHelper().setDevice(device);
        Log.d(TAG, "startConnect: 开始连接");
        //设置连接超时
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(() -> {
            // Runs 10000 ms after the latest start, unless a failure came first, and reports
            // failure only if setPattern has not yet marked success.
            if (connectSuccess) return;
            onConnectFailed();
        }, 10000);

        getHprtHelper().buleconnect(hidConncetUtil, DwdRiderApplication.getInstance(),
                new HPRTHelper.onConnect() {
                    @Override
                    public void succeed() {
                        Log.d(TAG, "succeed buleconnect: 连接成功");
                        // setPattern runs on the main thread 300 ms after the link comes up;
                        // success is reported only from there.
                        getMainHandler().postDelayed(() -> setPattern(), 300);
                    }

                    @Override
                    public void failure() {
                        onConnectFailed();
                        Log.d(TAG, "succeed: 连接失败");
                    }
                });
    }
}
