/*
 * Hides the soft keyboard tied to a view's window before a picker opens; a null context, view or
 * input service makes it do nothing.
 */
package com.weldaro.rider.weex.extend.module.picker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CPUtil {

    /**
     * 弹出选择器前收起软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 ask for an unconditional hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
