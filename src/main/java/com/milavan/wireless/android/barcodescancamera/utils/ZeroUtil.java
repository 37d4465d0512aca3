package com.milavan.wireless.android.barcodescancamera.utils;

import android.text.TextUtils;

/**
 * A code made only of zeros is a misread of a blank label.
 */
public class ZeroUtil {

    public static boolean isAllZero(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (int i = 0; i < code.length(); i++) {
            if (code.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }
}
