/*
 * Answers the omnipotent SDK's PDA check by asking PDADeviceUtils about the given application's
 * context.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.app.Application;

import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;

/**
 * @desc: 全能SDK外部接入
 */
public class DwdPdaChecker implements IPDAChecker {


    /**
     * Must be non-null, since isPDA calls getApplicationContext on it.
     */
    private Application application;

    public DwdPdaChecker(Application application) {
        this.application = application;
    }

    @Override
    public boolean isPDA() {
        return PDADeviceUtils.getInstance().isPDA(application.getApplicationContext());
    }

}
