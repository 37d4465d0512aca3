/*
 * Runs Bluetooth discovery for an activity. scanDevice registers a receiver on that activity and
 * starts discovery, and stopScan unregisters it and cancels discovery. Found devices that have a
 * name go to the added listener passed to the constructor, and the end of discovery goes to the
 * optional finished listener.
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

/**
 * 扫描辅助工具类，封装了扫描操作，提供给上层键操作
 *
 */

public class ScanDeviceHelper {


    /* 注册该接收者用于扫描设备 */
    private BroadcastReceiver scanReceiver;

    /* 封装的扫描（开始、取消）操作 */
    private BluetoothAdapter mBluetoothAdapter;

    /* 上下文对象 */
    private Activity context;

    /*
     * 构造函数
     * 接收：1、上下文对象；2、设备发现时的回调监听器
     * */
    public ScanDeviceHelper(Activity context, DeviceAddedListener deviceAddedListener) {
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.context = context;
        this.deviceAddedListener = deviceAddedListener;
    }

    //扫描完成的
    private DiscoveryFinishedListener discoveryFinishedListener;

    public void setDiscoveryFinishedListener(DiscoveryFinishedListener discoveryFinishedListener) {
        this.discoveryFinishedListener = discoveryFinishedListener;
    }

    /* 封装的扫描操作 */
    public void scanDevice() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//扫到设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//扫描完成
        // A previous scan's receiver is removed first, so repeated scans never leave two receivers
        // delivering each device.
        if (this.scanReceiver != null) {
            this.context.unregisterReceiver(this.scanReceiver);
            this.scanReceiver = null;
        }
        this.scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The added listener is called without a null check, so the constructor must
                    // receive a non-null one.
                    if (!TextUtils.isEmpty(device.getName())) {//忽略没有名称的设备
                        deviceAddedListener.onDeviceAdded(device);
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    //扫描完成
                    if (discoveryFinishedListener != null) {
                        discoveryFinishedListener.onDiscoveryFinished();
                    }
                }
            }
        };
        // The receiver is registered before startDiscovery so that no early found broadcast is
        // missed.
        this.context.registerReceiver(this.scanReceiver, filter);
        this.mBluetoothAdapter.startDiscovery();
    }

    /* 封装的停止扫描操作 */
    public void stopScan() {
        // The receiver is removed before cancelDiscovery, so any finished broadcast that
        // cancelling produces does not reach the finished listener.
        if (this.scanReceiver != null) {
            this.context.unregisterReceiver(this.scanReceiver);
            this.scanReceiver = null;
        }
        this.mBluetoothAdapter.cancelDiscovery();
    }

    /* 设备被发现时的回调监听器 */
    private DeviceAddedListener deviceAddedListener;

    /* 监听器接口 */
    public interface DeviceAddedListener {
        // 设备被发现时的回调函数
        public void onDeviceAdded(BluetoothDevice device);
    }

    /**
     * Notified each time ACTION_DISCOVERY_FINISHED arrives while a scan receiver is registered; it
     * may be left unset.
     */
    public interface DiscoveryFinishedListener {
        public void onDiscoveryFinished();
    }
}
