package com.milavan.sdk.common.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** Screen resolution and dp conversion for a context. */
public class DisplayUtils {

    /** Width and height of the screen in pixels. */
    public static Point getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
