package com.milavan.sdk.base.pda;

import android.content.Context;

import com.milavan.sdk.base.utils.PDADeviceUtils;

/**
 * Sets the handheld (PDA) mode on the first start: when the rider has not chosen it yet, the
 * device check decides and the result is stored as the setting. A stored choice is kept.
 */
public class SettingManager {

    public void autoSetting(Context context) {
        if (context == null) {
            return;
        }
        PDADeviceUtils utils = PDADeviceUtils.getInstance();
        if (!utils.isSaveSettingPDA(context)) {
            utils.savePDASetting(context, utils.isPDADevice());
        }
    }
}
