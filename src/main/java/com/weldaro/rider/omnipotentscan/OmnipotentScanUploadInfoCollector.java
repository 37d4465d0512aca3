/*
 * Supplies the extra fields the omnipotent-scan uploader attaches to its uploads: the rider app's
 * current site ID and the IoT device ID, gathered into a new map on every call.
 */
package com.weldaro.rider.omnipotentscan;

import com.milavan.wireless.android.sdk.iotmanager.IotDeviceManager;
import com.milavan.wireless.android.sdk.omnipotent.uploader.InfoCollector;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.HashMap;
import java.util.Map;

public class OmnipotentScanUploadInfoCollector implements InfoCollector {

    @Override
    public Map<String, String> collectInfo() {
        Map<String,String> extra = new HashMap<String,String>();
        extra.put("siteId", DwdRiderApplication.getInstance().getSiteId());
        extra.put("deviceId", IotDeviceManager.getInstance().getDeviceId());
        return extra;
    }
}
