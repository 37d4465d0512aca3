package com.milavan.wireless.hybridx.ecology.api.ble.listener;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;

/**
 * Answer of a scan with the device list screen: the device the user picked, or a failure.
 */
public interface OnBleScanListener {
    void onSelected(Device device);

    void onFailed(String errorCode, String errorMsg);
}
