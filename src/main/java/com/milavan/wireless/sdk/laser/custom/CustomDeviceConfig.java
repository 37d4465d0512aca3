package com.milavan.wireless.sdk.laser.custom;

import android.os.Build;

/**
 * Devices built for the company (a "CNZS" system build) whose scanner is driven through the
 * vendor's own service rather than broadcasts.
 */
public class CustomDeviceConfig {

    private static final String CUSTOM_BUILD_MARK = "cnzs";

    public static boolean isIDataCNZS() {
        return brandIs("idata") && isCustomBuild();
    }

    public static boolean isSeuicCNZS() {
        return brandIs("seuic") && isCustomBuild();
    }

    /**
     * The register strategy class for this device, or null when it takes the common ones.
     */
    public static Class findRegisterClass() {
        if (isIDataCNZS()) {
            return IDataRegisterImpl.class;
        }
        if (isSeuicCNZS()) {
            return SeuicRegisterImpl.class;
        }
        return null;
    }

    private static boolean brandIs(String brand) {
        return (Build.BRAND != null && Build.BRAND.equalsIgnoreCase(brand))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(brand));
    }

    private static boolean isCustomBuild() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains(CUSTOM_BUILD_MARK);
    }
}
