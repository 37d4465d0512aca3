package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.milavan.sdk.base.utils.PDADeviceUtils;

/** Device facts for the hybrid screens. */
public class DeviceUtil {

    /** True on a handheld scanner (PDA), which has a scan gun instead of a usable camera scan. */
    public static boolean isPDA(Context context) {
        return PDADeviceUtils.getInstance().isPDA(context);
    }
}
