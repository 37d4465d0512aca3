package com.milavan.sdk.common.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.milavan.sdk.CourierSDK;

/** Screen size and dp conversion on the SDK's application context. */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        Context context = CourierSDK.instance().getApplicationContext();
        return context.getResources().getDisplayMetrics();
    }

    /** Width and height of the screen in pixels. */
    public static Point getScreenSize() {
        DisplayMetrics dm = metrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
