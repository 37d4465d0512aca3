package com.selraro.lib.dui.widget.scancode.utils;

import android.content.Context;

/**
 * Size helpers of the scan views.
 */
public class BGAQRCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
