/*
 * Runs one low-latency Bluetooth LE scan at a time and reports named devices to a BleScanCallBack,
 * ending the scan on its own after a fixed delay. The constructor builds the scan settings and
 * fetches the adapter and scanner once. scan() checks the API level, the adapter and whether
 * Bluetooth is on, then registers a platform ScanCallback that filters results and forwards them.
 * Both the Timer armed by scan() and a platform failure lead to stopScan(), which resets the state
 * so a later scan() starts fresh.
 */
package com.milavan.wireless.bleservice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.milavan.wireless.hybridx.ecology.api.ble.util.BleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *@Desc 蓝牙扫描管理器
 */

public class BleScanManager {

    /**
     * Error codes passed to onScanFailed: 10001 when the API level is below Lollipop, 10002 when
     * no adapter was obtained at construction.
     */
    public static final int ERROR_NONSUPPORT = 10001;
    public static final int ERROR_INIT_FAILED = 10002;
    private BluetoothAdapter mAdapter;
    /**
     * Guards against overlapping scans; scan() sets it and stopScan() clears it, and the platform
     * callbacks check it to drop results that arrive after a stop.
     */
    private boolean mScanning = false;
    private ScanSettings mScanSettings;
    private BluetoothLeScanner mBLEScanner;
    private BleScanCallBack mBleScanCallBack;
    private ScanCallback mScanCallback;
    private Activity mActivity;
    private Timer mTimer;
    /**
     * Milliseconds: 10 * 1000 = 10000, so stopDelay ends each scan ten seconds after it starts.
     */
    private int SCAN_TIME = 10 * 1000;

    public BleScanManager(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * Below API 21 nothing is set and every field stays null, so scan() reports ERROR_NONSUPPORT;
     * the callback-type and match-mode setters are applied only from API 23, where they exist.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            }
            mScanSettings = builder.build();
            mAdapter = ((BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            mBLEScanner = mAdapter.getBluetoothLeScanner();
        }
    }

    /**
     * Reports failures through the given callback but never returns a result; devices arrive later
     * on the platform callback thread until stopScan runs.
     */
    public void scan(BleScanCallBack bleScanCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mAdapter == null) {
                if (bleScanCallBack != null) {
                    bleScanCallBack.onScanFailed(ERROR_INIT_FAILED, "\u521d\u59cb\u5316\u5931\u8d25");
                }
                return;
            }
            // With Bluetooth off it only asks BleUtils to open it and returns without calling the
            // callback, so the caller must call scan again once it is on.
            if (!mAdapter.isEnabled()) {
                BleUtils.openBle(mActivity);
                return;
            }
            // A second call during a scan only logs; its callback is ignored and the first
            // callback keeps receiving results.
            if (!mScanning) {
                mScanning = true;
                mBleScanCallBack = bleScanCallBack;
                mScanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // The callback field is copied to a local before use because stopScan,
                        // possibly on the timer thread, may set it to null between the check and
                        // the call.
                        if (!mScanning||mBleScanCallBack == null) {
                            return;
                        }
                        if(result!=null){
                            BluetoothDevice device = result.getDevice();
                            if (!mScanning) {
                                return;
                            }
                            // Only devices with both a name and an address are forwarded; unnamed
                            // advertisers are skipped.
                            if(device!=null&&device.getName()!=null&&device.getAddress()!=null){
                                BleScanCallBack callBack = mBleScanCallBack;
                                if (callBack != null) {
                                    callBack.onScanResult(device);
                                }
                            }
                        }
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        if (results == null) {
                            return;
                        }
                        // Batches use the same name-and-address filter; if nothing survives the
                        // filter, no batch is delivered.
                        List<BluetoothDevice> devices = new ArrayList<>();
                        for (ScanResult result : results) {
                            BluetoothDevice device = result.getDevice();
                            if(device!=null&&device.getName()!=null&&device.getAddress()!=null){
                                devices.add(device);
                            }
                        }
                        BleScanCallBack callBack = mBleScanCallBack;
                        if (callBack != null&&devices.size()!=0) {
                            callBack.onBatchScanResults(devices);
                        }
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        BleScanCallBack callBack = mBleScanCallBack;
                        if (callBack != null) {
                            callBack.onScanFailed(errorCode, "\u626b\u63cf\u51fa\u9519");
                        }
                        // A failure also ends the scan, so the caller gets onScanStop right after
                        // onScanFailed.
                        stopScan();
                    }
                };
                // Starts the scan through a static helper that takes the scanner, a null filter
                // list, the settings and the callback.
                com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le.BluetoothLeScanner.startScan(mBLEScanner,
                        null, mScanSettings, mScanCallback);
                // The timer is armed only after the scan has started, so the ten seconds count
                // from the start call.
                stopDelay();

            } else {
                Log.v("magic", "\u6b63\u5728\u626b\u63cf, \u8bf7\u52ff\u91cd\u590d\u542f\u52a8");
            }
        } else {
            if (bleScanCallBack != null) {
                bleScanCallBack.onScanFailed(ERROR_NONSUPPORT, "\u5f53\u524d\u7cfb\u7edf\u4e0d\u652f\u6301");
            }
            return;
        }

    }

    /**
     * Each scan gets a new Timer whose thread calls stopScan after SCAN_TIME; scan() reaches this
     * only when no scan is running, and stopScan cancels the previous timer.
     */
    private void stopDelay(){
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopScan();
            }
        },SCAN_TIME);
    }

    private void cancelTimer(){
        if(mTimer!=null){
            mTimer.cancel();
            mTimer =null;
        }
    }
    public boolean isScanning(){
        return mScanning;
    }

    /**
     * Synchronized because the timer thread, the platform failure callback and the caller may all
     * stop the scan. onScanStop is sent only on the first of repeated calls, since the callback is
     * then set to null.
     */
    public synchronized void stopScan() {
        cancelTimer();
        mScanning = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform scan is stopped only when the scanner exists and the adapter is on;
            // otherwise only the local state is reset.
            if (null != mBLEScanner && null != mAdapter && mAdapter.isEnabled() && mAdapter.getState() == android.bluetooth.BluetoothAdapter.STATE_ON) {
                mBLEScanner.stopScan(mScanCallback);
            }
        }
        BleScanCallBack callBack = mBleScanCallBack;
        if (callBack != null) {
            callBack.onScanStop();
        }
        mBleScanCallBack = null;
        mScanCallback = null;
    }

}
