/*
 * Converts between screen metrics and pixels using the resources' DisplayMetrics.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Screen size in pixels, x the width and y the height.
     */
    public static Point getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 48 dp at density 2.75 gives
        // 132.5, which becomes 133.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
