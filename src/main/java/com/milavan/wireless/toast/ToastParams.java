package com.milavan.wireless.toast;

import com.milavan.wireless.toast.config.IToastStyle;

/**
 * One toast to show: its text, its duration (Toast.LENGTH_SHORT or LENGTH_LONG) and the style
 * that makes its view.
 */
public class ToastParams {
    public CharSequence text;
    public int duration = android.widget.Toast.LENGTH_SHORT;
    public IToastStyle<?> style;
}
