/*
 * Allows the order map when the Switcher close flag is off, and otherwise only when a context is
 * given and the device is not a PDA.
 */
package com.weldaro.rider.ordermap.helper;

import android.content.Context;

import com.milavan.component.util.Switcher;
import com.milavan.sdk.base.utils.PDADeviceUtils;

public class MapOpenHelper {

    public static boolean canOpenMap(Context context) {
        if (!Switcher.mapViewClose) {
            return true;
        }
        if (null != context) {
            return !PDADeviceUtils.getInstance().isPDA(context);
        }

        return false;
    }

}
