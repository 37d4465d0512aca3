package com.milavan.sdk.router;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Pops pages back to a target page: while a pop target is set, each page that comes up and is
 * not the target closes; the target receives the pop result.
 */
public class Otto {

    private static volatile String sPopTarget;
    private static volatile String sPopResult;

    public static void setPopTarget(String url) {
        sPopTarget = url;
    }

    public static boolean isHasPopTarget() {
        return !TextUtils.isEmpty(sPopTarget);
    }

    /** Whether url is the target page (its query aside). */
    public static boolean isPopTarget(String url) {
        String target = sPopTarget;
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(url)) {
            return false;
        }
        return stripQuery(url).equals(stripQuery(target));
    }

    public static String getPopResult() {
        return sPopResult;
    }

    public static void setPopResult(String result) {
        sPopResult = result;
    }

    /** Closes the page showing url when a pop to another page is under way. */
    public static void startCheck(Activity activity, String url) {
        if (activity != null && isHasPopTarget() && !isPopTarget(url)) {
            activity.finish();
        }
    }

    private static String stripQuery(String url) {
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }
}
