package com.milavan.wireless.android.sdk.omnipotent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;

/**
 * Device capabilities the scan view chooses its component by. The host sets pdaChecker at start.
 */
public class CapabilityCheckUtil {

    public static IPDAChecker pdaChecker;

    /**
     * False while no checker is set.
     */
    public static boolean isPDA() {
        return pdaChecker != null && pdaChecker.isPDA();
    }

    public static boolean hasCamera(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
