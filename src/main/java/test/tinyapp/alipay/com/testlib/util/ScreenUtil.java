/*
 * Caches the status bar height and the default display size in static fields and converts between
 * dp and px using the display density. Sentinel values (MAX_VALUE for the height, -1 for the
 * sizes) mark data that has not been loaded, and the getters load lazily when they see a sentinel.
 * All values are taken from H5Utils.getContext().
 */
package test.tinyapp.alipay.com.testlib.util;

import android.content.Context;
import android.view.WindowManager;

import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Field;

public class ScreenUtil {

    static {
        loadStatusBarHeight();
        loadDisplaySize();
    }

    /** status bar height, may be MAX_VALUE for we have failed to get */
    private static int statusBarHeight = Integer.MAX_VALUE;

    /** screen size, unit: px */
    private static int screenWidth = -1;
    private static int screenHeight = -1;

    private ScreenUtil() {}

    /**
     * 获取状态栏高度；
     * 如果获取失败，返回defValue
     */
    public static int getStatusBarHeight(int defValue) {
        // MAX_VALUE means not yet loaded or failed, so a failed lookup is retried on every call
        // until it succeeds.
        if (statusBarHeight == Integer.MAX_VALUE) {
            loadStatusBarHeight();
        }

        // use defValue if we have failed to get
        return statusBarHeight != Integer.MAX_VALUE ? statusBarHeight : defValue;
    }

    private static int loadStatusBarHeight() {
        try {
            // Reads the integer resource id of status_bar_height from the platform's internal
            // dimen class, then resolves it to pixels with the app's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = H5Utils.getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /** 获取屏幕宽(px - pixel) */
    public static int getScreenWidth() {
        // -1 marks the size as not loaded; width and height are always loaded together.
        if (screenWidth == -1) {
            loadDisplaySize();
        }
        return screenWidth;
    }

    /** 获取屏幕高(px - pixel) */
    public static int getScreenHeight() {
        if (screenHeight == -1) {
            loadDisplaySize();
        }
        return screenHeight;
    }

    private static void loadDisplaySize() {
        final WindowManager wm = (WindowManager) H5Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Raw pixel size of the default display as reported by these calls, read on each load.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * dp转上px
     *
     * @param value unit: dp
     * @return value unit: px
     */
    public static int dpToPx(int value) {
        final float scale = H5Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input; e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (value * scale + 0.5);
    }

    /** px转dp */
    public static int pxToDp(int value) {
        final float scale = H5Utils.getContext().getResources().getDisplayMetrics().density;
        // Same rounding in reverse; e.g. 28 px at density 2.75 gives 10.18 + 0.5, so 10.
        return (int)(value / scale + 0.5);
    }

}
