package com.milavan.wireless.hybridx.ecology.api.ble.listener;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;

/**
 * Answers of a scan without UI: each device found, the end of the scan, or a failure.
 */
public interface OnBleScanOnlyListener {
    void onFind(Device device);

    void onStop();

    void onFailed(String errorCode, String errorMsg);
}
