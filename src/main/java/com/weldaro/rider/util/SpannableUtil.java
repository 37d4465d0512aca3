package com.weldaro.rider.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

/**
 * Both methods size the first likeStr.length() characters at headerSize and the rest at textSize.
 * likeStr is used only for its length.
 */
public class SpannableUtil {
    /**
     * 返回改变字号的Spannable对象
     *
     * @param str         源字符串
     * @param likeStr     使用head字号的前缀字符串
     * @param textSize    字体大小
     * @param headerSize  head的字号
     * @return 带有新字号的Spannable对象
     */
    public static Spannable getGrabTitleSpannable(String str, String likeStr, int textSize, int headerSize) {
        int strLeng = str.length();
        // likeStr must not be longer than str, or setSpan throws. For example, str "Income 12.50"
        // with likeStr "Income " gives header size on 0–7 and text size on 7–12.
        int mPostionX = likeStr.length();

        Spannable spanStr = new SpannableString(str);

        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(headerSize);
        // AbsoluteSizeSpan(int) takes pixels, not dip.
        spanStr.setSpan(textSpan, 0, mPostionX, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize);
        spanStr.setSpan(absoluteSizeSpan, mPostionX, strLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * 返回改变字号的Spannable对象
     *
     * @param str         源字符串
     * @param likeStr     使用head字号的前缀字符串
     * @param textSize    字体大小
     * @param headerSize  head的字号
     * @return 带有新字号的Spannable对象
     */
    public static Spannable getIncomeSpannable(String str, String likeStr, int textSize, int headerSize) {
        int strLeng = str.length();
        int mPostionX = likeStr.length();

        Spannable spanStr = new SpannableString(str);

        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(headerSize);
        spanStr.setSpan(textSpan, 0, mPostionX, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize);
        spanStr.setSpan(absoluteSizeSpan, mPostionX, strLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * The whole text in textSize, and the first occurrence of part in partSize. For example,
     * ("Today 12.50", "12.50", 12, 25) makes "12.50" large.
     */
    public static SpannableStringBuilder buildSizeSpan(String text, String part, int textSize, int partSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.indexOf(part);
        if (start >= 0) {
            builder.setSpan(new AbsoluteSizeSpan(partSize), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
