/*
 * Checks whether a string is a plain decimal number, pulls out the texts inside ASCII and
 * full-width brackets, and formats number strings to two decimals; formatAmount relies on
 * isNumber.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small string helpers.
 */
public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /**
     * Opening and closing brackets need not match in kind, and the inner text cannot contain a
     * closing bracket, so "(a]" yields "a".
     */
    private static final Pattern BRACKETED = Pattern.compile("[\\[【(（]([^\\]】)）]*)[\\]】)）]");

    public static boolean isNumber(String s) {
        return !TextUtils.isEmpty(s) && NUMBER.matcher(s.trim()).matches();
    }

    /** The texts written between brackets ([], 【】, (), （）), in order. */
    public static ArrayList<String> extractBracketedTexts(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        Matcher m = BRACKETED.matcher(text);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /** An amount with two decimals ("12.5" → "12.50"); unchanged when it is no number. */
    public static String formatAmount(String amount) {
        if (!isNumber(amount)) {
            return amount;
        }
        // Rounds half up: "2.345" becomes "2.35" and "-1" becomes "-1.00".
        return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
