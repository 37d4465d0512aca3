/*
 * Converts dp to whole pixels by screen density, rounding to nearest.
 */
package com.milavan.wireless.offline.utils;

import android.content.Context;

/**
 * dp/px conversion for the drafts list.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
