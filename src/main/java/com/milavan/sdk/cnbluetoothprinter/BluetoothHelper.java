/*
 * Wraps the default Bluetooth adapter for one activity. A single receiver handles adapter state,
 * ACL connect and disconnect, and two custom actions, and it forwards connection changes to
 * BluetoothPrinterManager. getBondedDevices asks the user to turn Bluetooth on when it is off,
 * then defers the fetch until the custom opened action arrives. Discovery is delegated to
 * ScanDeviceHelper, and found devices pass through mDeviceSet, so each one reaches the added
 * listener once until the set is reset. newInstance replaces the shared instance, while
 * getInstance reuses it.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 蓝牙工具类，封装了扫描操作，蓝牙状态变化的监听操作，提供给上层操作
 */
public class BluetoothHelper {
    private static final String TAG = "BluetoothHelper";

    /* 用于申请打开蓝牙的Request Code */
    public static final int REQUEST_ENABLE_BT = 1001;

    /**
     * Custom broadcast actions handled by the receiver: the first runs a deferred bonded-device
     * fetch, and the second notifies the reject listener.
     */
    public static final String BLUE_TOOTH_OPENED = "bluetoothOpened";
    public static final String BLUE_TOOTH_REJECT = "bluetoothReject";
    /**
     * Null when the device has no Bluetooth; isSupportBluetooth reports that case, and the other
     * adapter calls assume an adapter is present.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /* 当前所持有的上下文对象 */
    private WeakReference<Activity> context;

    /* 扫描蓝牙设备的辅助类 */
    private ScanDeviceHelper scanDeviceHelper;

    /* 接收蓝牙连接状态变化的广播 */
    private BroadcastReceiver registerReceiver;

    /* 存储当前所有可用设备的集合 */
    private Set<BluetoothDevice> mDeviceSet = new HashSet<>();

    private DeviceChangeListener deviceChangeListener;

    /**
     * Receives each newly discovered device; while it is null, discovered devices are neither
     * reported nor recorded in mDeviceSet.
     */
    private DeviceAddedListener deviceAddedListener;

    /* 设备添加时的回调函数 */
    private void onDeviceAdded(BluetoothDevice device) {
        if (deviceAddedListener != null) {
            // Set.add returns false for a device already present, because BluetoothDevice equality
            // is by address. Repeated found broadcasts for one device are therefore reported once,
            // until stopScan or a bonded-device fetch resets the set.
            if (mDeviceSet.add(device)) {
                deviceAddedListener.onDeviceAdded(device);
            }
        }
    }

    /* 设备列表变化时的回调函数 */
    private void onDevicesChanged(Set<BluetoothDevice> devices) {
        // A null set is ignored. Otherwise mDeviceSet is replaced by the bonded devices, so a
        // later scan does not report those devices as added.
        if (devices != null) {
            mDeviceSet.clear();
            mDeviceSet.addAll(devices);
            if (deviceChangeListener != null) {
                deviceChangeListener.onDeviceChange(devices);
            }
        }
    }

    //记录当前连接的设备名称
    private String lastConnectedDeviceName;

    //收到广播时是否要做什么操作
    private int actionWhenReceiveBroadcast = -1;

    /**
     * Instances come only from init. The activity is held weakly, so methods that call
     * context.get() need that activity to still be alive.
     */
    private BluetoothHelper(Activity context) {
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.context = new WeakReference<>(context);
    }

    private static BluetoothHelper instance;

    /*
     * 提供给外部的接口，我们仅保持一个实例
     * 使用方式：BluetoothHelper.newInstance(this)
     * */
    public static BluetoothHelper newInstance(Activity activity) {
        init(activity);
        return instance;
    }

    /* 初始化，确保instance是全新的 */
    private static void init(Activity activity) {
        // The previous receiver is released, the instance is assigned, then receivers and the
        // scan helper are set up. initScanDeviceHelper must have run before scanDevice, stopScan or
        // setDiscoveryFinishedListener.
        if (instance != null && instance.registerReceiver != null) {
            // The old receiver was registered on the application context, so it is removed through
            // that same context before the reference is dropped.
            activity.getApplicationContext().unregisterReceiver(instance.registerReceiver);
            instance.registerReceiver = null;
        }
        instance = new BluetoothHelper(activity);
        instance.unRegisterBluetoothBroadcast();
        instance.registerBluetoothBroadcast();
        instance.initScanDeviceHelper();
    }

    /* gets定义如下：
     * 1. 如果没有实例，就创建
     * 2. 如果有实例，不创建
     * */
    public static BluetoothHelper getInstance(Activity activity) {
        // An existing instance is returned as is, still bound to the activity it was created with;
        // the argument is used only on first creation.
        if (instance == null) {
            init(activity);
        }

        return instance;
    }

    /* 蓝牙扫描类初始化 */
    private void initScanDeviceHelper() {
        // Discovered devices are routed through this helper's onDeviceAdded, so mDeviceSet filters
        // them before they reach the public listener.
        this.scanDeviceHelper = new ScanDeviceHelper(this.context.get(), new ScanDeviceHelper.DeviceAddedListener() {
            @Override
            public void onDeviceAdded(BluetoothDevice device) {
                BluetoothHelper.this.onDeviceAdded(device);
            }
        });
    }

    /* 检测是否支持蓝牙 */
    public boolean isSupportBluetooth() {
        return (this.mBluetoothAdapter != null);
    }

    /* 检测并启动蓝牙 */
    private boolean enableBluetooth() {

        // Returns true only when Bluetooth is already on. When it is off, the system enable dialog
        // is launched with REQUEST_ENABLE_BT and the result arrives in the activity's
        // onActivityResult, so false means the user's answer is still pending.
        boolean handled = false;
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.context.get().startActivityForResult(intent, REQUEST_ENABLE_BT);
        } else {
            handled = true;
        }
        return handled;
    }

    /* 注册蓝牙广播接收器 */
    private void registerBluetoothBroadcast() {
        this.registerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    //蓝牙状态
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // ERROR is the default when the extra is missing; it matches none of the
                        // cases below, so such a broadcast does nothing.
                        int mLocalAdapter = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (mLocalAdapter) {
                            case BluetoothAdapter.STATE_OFF://10
                                // Turning the adapter off ends any printer link, so the manager's
                                // connected flag, name and address are cleared.
                                BluetoothPrinterManager.getInstance().setDisconnected();
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON://11
                                Log.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                                break;
                            case BluetoothAdapter.STATE_ON://12
                                Log.d(TAG, "STATE_ON 手机蓝牙开启");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF://13
                                Log.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;
                        }
                        break;
                    case BLUE_TOOTH_OPENED:
                        // getBondedDevices sets 0 when it had to ask the user to enable Bluetooth,
                        // so the fetch it could not finish runs here.
                        if (actionWhenReceiveBroadcast == 0) {
                            getBondedDevices();
                        }
                        break;
                    case BLUE_TOOTH_REJECT:
                        if (bluetoothRejectListener != null) {
                            bluetoothRejectListener.onBluetoothReject();
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_CONNECTED://建立
                        // Only a device named after a registered printer model is recorded as the
                        // connected printer. Its name later drives the printer-type prefix lookup.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (!TextUtils.isEmpty(device.getName())
                                && BluetoothPrinterManager.getInstance().getPrinter(device.getName()) != null) {
                            lastConnectedDeviceName = device.getName();
                            BluetoothPrinterManager.getInstance().setConnected(device.getName(), device.getAddress());
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED://断开连接
                        BluetoothDevice disconnectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Only the disconnect of the device recorded on connect clears the
                        // manager's state; other devices dropping their links leave a connected
                        // printer marked connected.
                        if (disconnectedDevice != null && !TextUtils.isEmpty(disconnectedDevice.getName())
                                && disconnectedDevice.getName().equals(lastConnectedDeviceName)) {
                            BluetoothPrinterManager.getInstance().setDisconnected();
                        }
                        break;

                }
            }
        };
        // One receiver handles all five actions. It is registered on the application context, so
        // its registration is not tied to the activity.
        IntentFilter filter = new IntentFilter();
        //蓝牙状态
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙开启
        filter.addAction(BLUE_TOOTH_OPENED);
        //蓝牙拒绝开启
        filter.addAction(BLUE_TOOTH_REJECT);
        //建立连接
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //断开连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // 注册广播
        this.context.get().getApplicationContext().registerReceiver(this.registerReceiver, filter);
    }

    /* 解除注册的广播 */
    private void unRegisterBluetoothBroadcast() {
        if (this.registerReceiver != null) {
            this.context.get().getApplicationContext().unregisterReceiver(this.registerReceiver);
            this.registerReceiver = null;
        }
    }

    /* 获取已配对的设备集合 */
    public void getBondedDevices() {
        // When Bluetooth is off the fetch is deferred, and the flag makes the BLUE_TOOTH_OPENED
        // broadcast call this method again.
        if (this.enableBluetooth()) {
            this.onDevicesChanged(mBluetoothAdapter.getBondedDevices());
        } else {
            actionWhenReceiveBroadcast = 0;
        }
    }

    /* 扫描设备，添加到列表 */
    public void scanDevice() {
        this.scanDeviceHelper.scanDevice();
    }

    /* 停止设备扫描 */
    public void stopScan() {
        this.scanDeviceHelper.stopScan();
        // Clearing the set lets devices found in the next scan be reported again.
        this.mDeviceSet.clear();
    }

    /* 设置蓝牙设备变化时的监听器 */
    public void setDeviceChangeListener(DeviceChangeListener listener) {
        this.deviceChangeListener = listener;
    }

    /* 设置设备增加时的监听器 */
    public void setDeviceAddedListener(DeviceAddedListener listener) {
        this.deviceAddedListener = listener;
    }

    public interface DeviceChangeListener {
        public void onDeviceChange(Set<BluetoothDevice> devices);
    }

    public interface DeviceAddedListener {
        public void onDeviceAdded(BluetoothDevice device);
    }

    private BluetoothRejectListener bluetoothRejectListener;

    public void setBluetoothRejectListener(BluetoothRejectListener bluetoothRejectListener) {
        this.bluetoothRejectListener = bluetoothRejectListener;
    }

    public interface BluetoothRejectListener {
        public void onBluetoothReject();
    }

    /**
     * Passed straight to the scan helper, whose listener fires when discovery finishes while a
     * scan receiver is registered.
     */
    public void setDiscoveryFinishedListener(ScanDeviceHelper.DiscoveryFinishedListener discoveryFinishedListener) {
        this.scanDeviceHelper.setDiscoveryFinishedListener(discoveryFinishedListener);
    }
}
