/*
 * Validates strings against fixed patterns (numbers, emails, id numbers, emoji, special
 * characters), cleans and shortens text, and helps with text views, intents and input filters.
 * Each method stands alone and keeps no state. Null input gives false, null, "" or the default
 * rather than an exception.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.util.regex.Pattern;

/**
 * String checks and small text helpers.
 */
public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]");

    public static boolean isNumeric(String str) {
        // Unlike StringUtil.isNumber, this does not trim, so " 12" is rejected.
        return !TextUtils.isEmpty(str) && NUMERIC.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isIdCard(String str) {
        return !TextUtils.isEmpty(str) && ID_CARD.matcher(str.trim()).matches();
    }

    /** 18-digit id with a valid check digit, or 15 digits. */
    public static boolean isIdCardNumber(String str) {
        if (!isIdCard(str)) {
            return false;
        }
        str = str.trim();
        // A fifteen-digit number has no check digit, so its format alone decides.
        if (str.length() == 15) {
            return true;
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks the
        // expected last character. For "00000000000000000" the sum is 0, so only a final '1'
        // passes. A lower-case x is accepted because the last character is upper-cased.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(str.charAt(17)) == check[sum % 11];
    }

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // A surrogate half signals a character outside the Basic Multilingual Plane. The range
            // 0x2600 to 0x27BF also counts, so some symbols that need no surrogates match too.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSpecialChar(String source) {
        return source != null && SPECIAL.matcher(source).find();
    }

    /** Trims and drops line breaks; null becomes "". */
    public static String dealStr(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\r", "").replace("\n", "").trim();
    }

    /** The text cut to length characters, with "..." when it was longer. */
    public static String ellipsis(String text, int length) {
        // Length must not be negative. With length 3, "abcdef" becomes "abc...", so the result is
        // longer than length.
        if (text == null || text.length() <= length) {
            return text;
        }
        return text.substring(0, length) + "...";
    }

    /** Shows the view's text on one line, ending in "..." when it does not fit. */
    public static void subText(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static String getFileDir(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.getParent();
    }

    /** An int extra that may also have been put as a string. */
    public static int getIntExtra(Intent intent, String key, int defValue) {
        // hasExtra is checked so that a missing key returns defValue instead of parsing "null".
        if (intent == null || intent.getExtras() == null || !intent.hasExtra(key)) {
            return defValue;
        }
        Object value = intent.getExtras().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            // Any other type is parsed from its string form: a String "42" gives 42, while "4.2"
            // or a Long beyond int range gives defValue.
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            return defValue;
        }
    }

    /** Input filters that drop spaces. */
    public static InputFilter[] getSpaceFilter() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source that is exactly one space is dropped; a pasted "a b" is kept
                // whole, and returning null accepts the input unchanged.
                return " ".equals(source.toString()) ? "" : null;
            }
        }};
    }
}
