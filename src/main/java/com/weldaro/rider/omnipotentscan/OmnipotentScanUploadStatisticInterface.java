/*
 * Forwards the uploader's statistics hits to the IoT device manager's event reporting, passing the
 * event name and its parameter map unchanged.
 */
package com.weldaro.rider.omnipotentscan;

import com.milavan.wireless.android.sdk.iotmanager.IotDeviceManager;
import com.milavan.wireless.android.sdk.omnipotent.uploader.statistic.IStatisticInterface;

import java.util.Map;

public class OmnipotentScanUploadStatisticInterface implements IStatisticInterface {
    @Override
    public void customHit(String s, Map<String, String> map) {
        IotDeviceManager.getInstance().reportEvent(s, map);//埋点上报
    }
}
