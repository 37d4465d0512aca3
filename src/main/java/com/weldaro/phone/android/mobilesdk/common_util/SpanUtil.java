package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text with parts set off in colour or size.
 */
public class SpanUtil {

    /** The text with the (literal) part in the colour. */
    public static SpannableString colorText(int color, String text, String part) {
        return KeywordUtil.matcherSearch(color, text, part);
    }

    /** The text with every match of regex in the size (px). */
    public static SpannableString setMatchedTextSize(String text, String regex, int sizePx) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex)) {
            return s;
        }
        Matcher m = Pattern.compile(regex).matcher(s);
        while (m.find()) {
            s.setSpan(new AbsoluteSizeSpan(sizePx), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
