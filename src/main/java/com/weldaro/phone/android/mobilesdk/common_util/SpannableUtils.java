package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Text with one part drawn in a colour of its own.
 */
public class SpannableUtils {

    /** Colours the first occurrence of part in text; text without it stays plain. */
    public static Spannable highlight(int color, String text, String part) {
        SpannableString spannable = new SpannableString(text);
        int start = part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
