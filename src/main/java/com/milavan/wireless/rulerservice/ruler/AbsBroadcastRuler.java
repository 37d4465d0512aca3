/*
 * Treats a ruler as connected once a BLE advertisement from the requested address is seen, without
 * opening a GATT link, and then decodes every later advertisement from that address into three
 * readings. connectDevice records the target and listener, starts a scan with whichever scanner
 * API the platform level offers, and arms a 20 second timer. handleScanResult is fed by both scan
 * callbacks; it completes the connection and forwards parsed data to RulerManager. disconnect and
 * the timer stop the scan. The caller, the scan callbacks and the timer thread all share
 * connectingDevice, connectedRuler, timer and mConnectListener.
 */
package com.milavan.wireless.rulerservice.ruler;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.rulerservice.RulerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbsBroadcastRuler extends AbsRuler {

    private Device connectingDevice;
    private Timer timer;
    private RulerConnectListener mConnectListener;

    /**
     * Legacy callback used from API 18 up to Lollipop; it is kept in a field because stopLeScan
     * must receive the same instance that startLeScan was given.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] bytes) {
            handleScanResult(bytes, device.getAddress());
        }
    };

    /**
     * Callback for the Lollipop scanner; stopScan passes this same instance so that the scan this
     * class started is the one stopped.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result.getScanRecord().getBytes(), result.getDevice().getAddress());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Subclasses decode raw advertisement bytes; only a result of exactly three strings is posted,
     * and anything else is dropped.
     */
    public abstract String[] handleResult(byte[] value);

    @Override
    public void disconnect() {
        // Clearing connectedRuler first makes handleScanResult stop forwarding readings;
        // onDisConnect is sent whenever a listener is set, even if no device had matched.
        super.disconnect();
        stopScan();
        cancelConnectFailedTimer();
        connectingDevice = null;
        if (mConnectListener != null) {
            mConnectListener.onDisConnect();
        }
    }

    private void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(mScanCallback);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                adapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    @Override
    public void connectDevice(Context context, Device device, RulerConnectListener listener) {
        mConnectListener = listener;
        connectingDevice = device;
        // 扫描，判断是否可以连接，
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(buildScanFilters(), buildScanSettings(), mScanCallback);
            }
        } else if (adapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            adapter.startLeScan(mLeScanCallback);
        }
        // The timer starts even when no scan could begin (no adapter, no scanner, or below API
        // 18), so the caller still gets onConnect(false) after 20 seconds.
        startConnectFailedTimer();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // A filter built with no criteria does not narrow the results; the device is picked by
        // address in handleScanResult.
        scanFilters.add(builder.build());
        return scanFilters;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All-matches callbacks report each advertisement rather than only the first, and the
            // stream of readings depends on that.
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        return builder.build();
    }


    private void handleScanResult(byte[] bytes, String deviceAddress) {
        try {
            // The first matching advertisement completes the connection; the timer is cancelled
            // before the listener is told, so the timeout does not later report failure.
            if (connectedRuler == null && connectingDevice != null) {
                if (deviceAddress != null && deviceAddress.equals(connectingDevice.address)) {
                    cancelConnectFailedTimer();
                    setConnectedDevice(connectingDevice);
                    connectingDevice = null;
                    if (mConnectListener != null) {
                        mConnectListener.onConnect(true, connectedRuler);
                    }
                }
            }
            // Runs in the same call that connected, so the advertisement that completed the
            // connection is also decoded.
            if (connectedRuler != null && !TextUtils.isEmpty(connectedRuler.address) && connectedRuler.address.equals(deviceAddress)) {
                String[] data = handleResult(bytes);
                if (data != null && data.length == 3) {
                    RulerManager.instance().postResult(data[0], data[1], data[2]);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 开启连接超时定时器
     */
    private void startConnectFailedTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Captured in a final local so the task cancels its own Timer, even if the field has since
        // been replaced or set to null.
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                currentTimer.cancel();
                // Runs on the Timer thread; failure is reported with the pending device only if
                // nothing matched within 20 seconds and no disconnect cleared the target.
                if (connectedRuler == null && mConnectListener != null && connectingDevice != null) {
                    stopScan();
                    mConnectListener.onConnect(false, connectingDevice);
                }
            }
        }, 20 * 1000);
    }

    /**
     * 取消连接超时定时器
     */
    private void cancelConnectFailedTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
