/*
 * Helpers that check whether the app is debuggable and produce view ids. Below API 17 the ids come
 * from a local atomic counter instead of View.generateViewId.
 */
package com.milavan.wireless.sdk.laser.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class AppUtil {

    /**
     * Seed for the fallback ids; 15000000 lies below the 0xFFFFFF (16777215) limit.
     */
    private static final AtomicInteger viewIdGenerator = new AtomicInteger(15000000);

    public static boolean isDebug(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // Debuggable when the FLAG_DEBUGGABLE bit is set in the application flags; any
            // exception leaves the result false.
            isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDebug;
    }

    public static int generateViewId() {
        //兼容api17
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return generateUniqueViewId();
        }

        return View.generateViewId();
    }

    /**
     * 自己生成唯一View id
     * 0x1 -- 0xffffff
     */
    private static int generateUniqueViewId() {
        // Compare-and-set loop: if another thread changes the counter between get and set, the
        // loop retries, so each caller gets its own value; after 0xFFFFFF is returned the next
        // value is 1.
        for (;;) {
            final int result = viewIdGenerator.get();
            int newValue = result + 1;
            if (newValue > 0xFFFFFF) newValue = 1;
            if (viewIdGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
