/*
 * Gives the device-manager SDK's InfoCollector the current rider's id, name and site id from the
 * application singleton, and supplies no extra info.
 */
package com.weldaro.rider.iotdevicemanager;

import com.milavan.wireless.android.sdk.iotmanager.InfoCollector;
import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceUserInfo;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.Map;

public class IotDeviceManagerInfoCollector implements InfoCollector {

    @Override
    public DeviceUserInfo collectDeviceUserInfo() {
        return new DeviceUserInfo(DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getRiderName(),
                DwdRiderApplication.getInstance().getSiteId(),"");
    }

    @Override
    public Map<String, String> collectExtraInfo() {
        // Returns null for the extra info, not an empty map.
        return null;
    }
}
