/*
 * Supplies feature switches for the messaging UI. Read-receipt display follows the SDK's config
 * data, and the red packet feature is always off regardless of the default passed in.
 */
package com.milavan.sdk.im.control;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.wireless.im.module.monitor.SwitchModule;

import java.util.Map;

public class IMSwitchModule implements SwitchModule {

    @Override
    public boolean initialize(Map<String, Object> parameters) {
        return false;
    }

    @Override
    public void recycle() {

    }

    @Override
    public boolean isMessageReadShow(boolean defaultShow) {
        ConfigData configData = CourierSDK.instance().getConfigData();
        // Any failure while walking the nested config path, such as a null configData or a null
        // link in imMessageReadDisplay.data, is logged, and the caller's default is returned.
        try {
            defaultShow = configData.imMessageReadDisplay.data.showRead;
        } catch (Exception e) {
            CNLog.e("IM_SWITCH_MODULE", "read show switch error", e);
        }
        return defaultShow;
    }

    @Override
    public boolean isRedPacketFeatureShow(boolean defaultShow) {
        return false;
    }
}
