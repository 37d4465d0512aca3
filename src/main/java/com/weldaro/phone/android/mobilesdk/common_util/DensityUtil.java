/*
 * Two names for one dp-to-pixel conversion, both delegating to DisplayUtil.dip2px, so their
 * results always match it.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;

/**
 * dp to pixel conversions.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
