package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks words inside a text: in a colour, or in a text size.
 */
public class KeywordUtil {

    /** The text with every match of each keyword (a regex, e.g. "[0-9]") in the colour. */
    public static SpannableString matcherSearch(int color, String text, String... keywords) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || keywords == null) {
            return s;
        }
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            Matcher m = Pattern.compile(keyword).matcher(s);
            while (m.find()) {
                s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /** The text with every match of regex in the given size (px). */
    public static CharSequence highlightByRegex(String text, String regex, int textSizePx) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex)) {
            return s;
        }
        Matcher m = Pattern.compile(regex).matcher(s);
        while (m.find()) {
            s.setSpan(new AbsoluteSizeSpan(textSizePx), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
