/*
 * Converts between dp, sp and pixels with the context's current display metrics and reports screen
 * size. The alias methods all route to dip2px or toPixels.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp / sp to pixel conversions.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return toPixels(context, sp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Text size in sp to pixels. */
    public static int toPixels(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp results grow with the system
        // font-size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "width*height" of the screen in pixels. */
    public static String getDisScreenResolutionStr(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The result reads like "1080*2340", with the width first, as the metrics report them.
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
