package com.weldaro.rider.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/**
 * Hint helpers for input fields.
 */
public class EditTextUtils {

    /**
     * Shows the hint at its own size in sp, so a field with large input text keeps a small hint.
     */
    public static void setHintTextSize(TextView view, String hint, int sizeSp) {
        if (view == null || hint == null) {
            return;
        }
        SpannableString spannable = new SpannableString(hint);
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setHint(spannable);
    }
}
