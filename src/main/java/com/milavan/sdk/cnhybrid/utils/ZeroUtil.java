package com.milavan.sdk.cnhybrid.utils;

/**
 * A scanned code made only of zeros is a misread of a blank label; scan components drop it.
 */
public class ZeroUtil {

    public static boolean isAllZero(String code) {
        return com.milavan.wireless.android.barcodescancamera.utils.ZeroUtil.isAllZero(code);
    }
}
