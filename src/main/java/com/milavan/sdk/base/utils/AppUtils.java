package com.milavan.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen and app helpers: the immersive status bar (content drawn under a transparent bar, with
 * the top view padded by the bar's height and painted in the page colour), the app version and
 * the device facts.
 */
public class AppUtils {

    /**
     * Lets the activity's content run under a transparent status bar. Does nothing before
     * Lollipop, where the bar colour cannot be set.
     */
    public static void immerseMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Pads the top of a page's root view by the status bar height and paints it, so the page sits
     * below the transparent bar of immerseMode. colorRes is a colour resource id.
     */
    public static void immerseWrap(View view, int colorRes) {
        if (view == null) {
            return;
        }
        immerseWrapColor(view, view.getContext().getResources().getColor(colorRes));
    }

    /** As immerseWrap(View, int), with the colour given as "#rrggbb". */
    public static void immerseWrap(View view, String color) {
        if (view == null) {
            return;
        }
        immerseWrapColor(view, Color.parseColor(color));
    }

    private static void immerseWrapColor(View view, int color) {
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
        view.setBackgroundColor(color);
    }

    /** Status bar height in pixels, or 0 when the system does not name one. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The app's version name, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo("android", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.BRAND, Build.MODEL);
    }
}
