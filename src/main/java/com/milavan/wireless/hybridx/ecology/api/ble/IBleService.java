/*
 * Contract a host app implements and registers with ARouter to supply BLE: a scan with a device
 * list for the user to pick from, a scan without UI that reports each device, and stop and state
 * queries.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;

/**
 * Bluetooth LE scanning provided by the host app.
 */
public interface IBleService extends IProvider {

    void scan(Activity activity, String title, Device currentConnectedDevice, String[] supportDeviceNames, OnBleScanListener scanListener);

    void scanOnly(Activity activity, OnBleScanOnlyListener scanOnlyListener);

    void stopScan();

    boolean isScanning();

    boolean isBleEnabled();
}
