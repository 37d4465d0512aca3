/*
 * Hides the soft keyboard through InputMethodManager, given either a window token or an activity
 * whose view holds focus.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtil {

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token or an unavailable service makes the call do nothing.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        // The given view's token takes precedence; otherwise the focused view's token is used, and
        // with neither nothing happens.
        if (view != null) {
            hideSoftInput(activity, view.getWindowToken());
        } else if (activity.getCurrentFocus() != null) {
            hideSoftInput(activity, activity.getCurrentFocus().getWindowToken());
        }
    }
}
