// Stand-in for the Face++ liveness demo library's Screen (com.megvii.livenesslib.util): screen size and density.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Screen {
    public static float LEFTMENU_UI_PERCENT = 0.15f;
    public static int mNotificationBarHeight;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static float densityDpi;
    public static float density;

    public static void initialize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
    }
}
